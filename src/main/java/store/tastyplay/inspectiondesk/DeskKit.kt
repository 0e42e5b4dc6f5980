/*
 * Renders every dialog of the app from a DeskForm. With no fields it is a yes/no question whose
 * confirm button uses form.ok; otherwise it shows text fields and a save button. Confirm closes
 * the dialog only when onSave returns true, so a failed validation keeps the input on screen.
 */
package store.tastyplay.inspectiondesk

import android.graphics.BitmapFactory
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.graphics.*
import androidx.compose.ui.platform.LocalContext

// Without fields a question; onSave is true when the dialog may close.
class DeskForm(val title: String, val fields: List<Pair<String, MutableState<String>>> = emptyList(), val photo: String = "", val ok: @Composable RowScope.() -> Unit = `ComposableSingletons$MainActivityKt`.confirmLabel, val onSave: () -> Boolean)

@Composable
fun DeskDialog(form: DeskForm, close: () -> Unit) {
    val context = LocalContext.current
    val question = form.fields.isEmpty()
    AlertDialog(close, { TextButton({ if (form.onSave()) close() }, content = if (question) form.ok else `ComposableSingletons$DeskKitKt`.saveLabel) },
        dismissButton = { TextButton(close, content = if (question) `ComposableSingletons$MainActivityKt`.cancelLabel else `ComposableSingletons$DeskKitKt`.cancelLabel) },
        title = { Text(form.title) },
        text = {
            Column {
                // Decodes once per file name; a missing or unreadable file shows an empty 1 by 1
                // bitmap.
                if (form.photo != "") Image(remember(form.photo) { BitmapFactory.decodeFile(photoFile(context, form.photo).path)?.asImageBitmap() } ?: ImageBitmap(1, 1), null)
                form.fields.forEach { (label, value) -> OutlinedTextField(value.value, { value.value = it }, label = { Text(label) }) }
            }
        })
}
