package store.tastyplay.inspectiondesk

import android.content.Context
import android.net.Uri

internal class ImportRestoreResult(private val context: Context, private val uri: Uri) {
    /**
     * A null stream ends in a failed Result, not a throw.
     */
    operator fun invoke(): Result<InspectionRestore> = runCatching {
        context.contentResolver.openInputStream(uri)?.use { prepareInspectionRestore(it) } ?: error("Копия недоступна")
    }
}
