package store.tastyplay.inspectiondesk

import android.content.Context
import android.net.Uri
import androidx.activity.ComponentActivity

internal class ImportRestoreResult(private val context: Context, private val uri: Uri) {
    /**
     * A non-ComponentActivity context or a null stream ends in a failed Result, not a throw.
     */
    operator fun invoke(): Result<InspectionRestore> = runCatching {
        (context as ComponentActivity).contentResolver.openInputStream(uri)?.use { prepareInspectionRestore(it) } ?: error("Копия недоступна")
    }
}
