/*
 * Attaches a photo from a content Uri to one remark of one inspection. The photo file is copied
 * off the main thread using a snapshot of the book. The remark is then looked up in the live
 * document and saved with the photo added. A failed copy shows a toast, and busy stays set from
 * start to end.
 */
package store.tastyplay.inspectiondesk

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal class ChooserAttachPhoto(
    private val book: DeskBook,
    private val busy: MutableState<Boolean>,
    private val context: Context,
    private val uri: Uri,
    private val target: Pair<String, String>
) {
    suspend operator fun invoke() {
        busy.value = true
        val snapshot = book.copy()
        // The copy runs on Dispatchers.IO against the snapshot. The live document is read only
        // after the copy returns.
        val result = withContext(Dispatchers.IO) { ChooserPhotoResult(context, uri, snapshot)() }
        if (result.isSuccess) {
            val photo = result.getOrThrow()
            // target.first is the inspection id and target.second is the remark id. If either has
            // no match, remark is null.
            val inspection = records(book.document, "inspections").firstOrNull { it.getString("id") == target.first }
            val remark = inspection?.let { records(it, "remarks").firstOrNull { item -> item.getString("id") == target.second } }
            // The copied photo file is removed when the remark is missing, already has 4 photos, or cannot be saved.
            if (remark != null && records(remark, "photos").size < 4) saveRemark(book, target.first, JSONObject(remark.toString()).put("photos", objects(records(remark, "photos") + photo))) || photoFile(context, photo.getString("file")).delete()
            else photoFile(context, photo.getString("file")).delete()
        }
        result.exceptionOrNull()?.let { deskToast(context, "Фото не добавлено: ${(it.message ?: "файл не прочитан").take(180)}") }
        busy.value = false
    }
}
