package store.tastyplay.inspectiondesk

import android.content.Context

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun runExportAction(
    busy: MutableState<Boolean>,
    create: () -> ByteArray,
    exporter: (DeskOutput, Boolean) -> Unit,
    name: String,
    mime: String,
    context: Context
) {
    busy.value = true
    // ExportResult keeps a failure from create inside the result, so busy is cleared even when
    // building the document throws.
    val result = withContext(Dispatchers.IO) { ExportResult(create)() }
    busy.value = false
    result.onSuccess { bytes -> exporter(DeskOutput(name, mime, bytes), false) }
    result.exceptionOrNull()?.let { error ->
        deskToast(context, "Документ не создан: ${(error.message ?: "ошибка чтения данных").take(180)}")
    }
}
