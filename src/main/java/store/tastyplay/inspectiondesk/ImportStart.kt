/*
 * Reads a restore copy from a Uri on Dispatchers.IO, with busy set only while the read runs. A
 * successful result is stored in importPending. A failure shows a toast instead, cut to 180
 * characters.
 */
package store.tastyplay.inspectiondesk

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ImportStart(
    private val busy: MutableState<Boolean>,
    private val context: Context,
    private val uri: Uri,
    private val importPending: MutableState<InspectionRestore?>
) {
    suspend operator fun invoke() {
        busy.value = true
        val result = withContext(Dispatchers.IO) { ImportRestoreResult(context, uri)() }
        busy.value = false
        if (result.isSuccess) importPending.value = result.getOrThrow()
        result.exceptionOrNull()?.let { deskToast(context, "Импорт остановлен: ${(it.message ?: "копия не прочитана").take(180)}") }
    }
}
