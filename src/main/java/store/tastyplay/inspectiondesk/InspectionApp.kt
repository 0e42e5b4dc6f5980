/*
 * Builds the whole journal UI in Compose: a list screen when no inspection is open, and a detail
 * screen for the inspection whose id is openId. All data goes through one DeskBook, and every
 * change copies its document, edits the copy and saves it; photo files are deleted only after the
 * save succeeds. Picker and saver callbacks receive only a URI, so the pending export, the photo
 * target and the import awaiting confirmation are kept in state. A dialog appears whenever form is
 * set.
 */
package store.tastyplay.inspectiondesk

import androidx.activity.ComponentActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts.*
import androidx.compose.foundation.*
import androidx.compose.foundation.layout.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import kotlinx.coroutines.launch
import org.json.*
import java.time.LocalDate
import java.util.UUID

private val labels = `ComposableSingletons$MainActivityKt`

@Composable
fun ProShell(content: @Composable () -> Unit) = MaterialTheme {
    val activity = LocalContext.current as ComponentActivity
    Column {
        Text(stringResource(R.string.app_name))
        // Recomputed when ProUi.revision changes, which ProController bumps after accepting a key,
        // so the offer button hides without a restart.
        if (remember(ProUi.revision) { !ProPurchase(activity).active() }) TextButton({ ProUi.show(activity) }) { Text(BuildConfig.PRO_NAME) }
        content()
    }
}

@Composable
fun InspectionApp() {
    val context = LocalContext.current as ComponentActivity
    val book = remember { DeskBook(context) }
    val busy = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    var openId by remember { mutableStateOf("") }
    var query by remember { mutableStateOf("") }
    var form by remember { mutableStateOf<DeskForm?>(null) }
    // Holds the inspection id and remark id that the next picked photo belongs to.
    var target by remember { mutableStateOf("" to "") }
    var output by remember { mutableStateOf(DeskOutput("", "", byteArrayOf())) }
    val saver = rememberLauncherForActivityResult(CreateDocument("*/*")) { uri -> if (uri != null) deskToast(context, runCatching { context.contentResolver.openOutputStream(uri)!!.use { it.write(output.bytes) }; "Сохранено" }.getOrElse { "Не сохранено: ${it.message}" }) }
    // Stores the bytes before launch, since the saver callback receives only the chosen URI.
    val exporter: (DeskOutput, Boolean) -> Unit = { out, _ -> output = out; saver.launch(out.name) }
    val importPending = remember { mutableStateOf<InspectionRestore?>(null) }
    val importPicker = rememberLauncherForActivityResult(GetContent()) { uri -> if (uri != null) scope.launch { ImportStart(busy, context, uri, importPending)() } }
    fun export(name: String, mime: String, create: () -> ByteArray) = scope.launch { runExportAction(busy, create, exporter, name, mime, context) }
    val photoPicker = rememberLauncherForActivityResult(GetContent()) { uri -> if (uri != null) scope.launch { ChooserAttachPhoto(book, busy, context, uri, target)() } }
    fun confirm(title: String, action: () -> Unit) { form = DeskForm(title) { action(); true } }
    fun deletePhotos(names: List<String>) = names.forEach { photoFile(context, it).delete() }
    fun edit(title: String, record: JSONObject, vararg fields: Pair<String, String>, save: (JSONObject) -> Boolean) {
        val values = fields.map { (label, key) -> label to mutableStateOf(record.optString(key)) }
        // Saves a copy of record with each field set to its trimmed input; the Boolean from save
        // decides whether the dialog closes.
        form = DeskForm(title, values) { save(JSONObject("$record").apply { values.zip(fields) { value, field -> put(field.second, value.second.value.trim()) } }) }
    }
    // Validation errors are toasted and return false, which keeps the dialog open; the new or
    // changed inspection replaces the one with the same id.
    fun inspectionForm(title: String, record: JSONObject) = edit(title, record, "Объект" to "object", "Дата" to "date") { item ->
        runCatching { InspectionValidator(item) }.onFailure { deskToast(context, "${it.message}") }.isSuccess && book.save(putRecord(book.copy(), "inspections", item))
    }
    fun remarkForm(record: JSONObject) = edit("Замечание", record, "Замечание" to "text") { saveRemark(book, openId, it) }
    // Gives a fresh random id plus one empty array per named list, such as remarks for an
    // inspection.
    fun newRecord(vararg empty: String) = JSONObject().put("id", "${UUID.randomUUID()}").apply { empty.forEach { put(it, JSONArray()) } }
    val inspection = records(book.document, "inspections").find { it["id"] == openId }
    Column(Modifier.verticalScroll(rememberScrollState())) {
        if (busy.value) LinearProgressIndicator()
        if (inspection == null) {
            OutlinedTextField(query, { query = it }, label = { Text("Поиск") })
            TextButton({ inspectionForm("Новый осмотр", newRecord("remarks").put("date", "${LocalDate.now()}")) }) { Text("Новый осмотр") }
            TextButton({ export("journal.zip", "application/zip") { zipCopy(context, book.copy()) } }) { Text("ZIP-копия") }
            TextButton({ importPicker.launch("*/*") }) { Text("Импорт ZIP") }
            // Matches the shown title without regard to case; an empty query matches every
            // inspection.
            records(book.document, "inspections").forEach { val title = "${it["object"]} — ${it["date"]}"; if (title.contains(query.trim(), true)) TextButton({ openId = "${it["id"]}" }) { Text(title) } }
        } else {
            TextButton({ openId = "" }, content = labels.backLabel)
            Text("${inspection["object"]}, ${inspection["date"]}")
            TextButton({ inspectionForm("Изменить объект", inspection) }, content = labels.editObjectLabel)
            // openId resets even when the save fails, while photo files are removed only after a
            // successful save.
            TextButton({ confirm("Удалить осмотр?") { if (book.save(drop(book.copy(), "inspections", "id", openId))) deletePhotos(photoNames(listOf(inspection))); openId = "" } }, content = labels.deleteInspectionLabel)
            TextButton({ ProUi.guard(context, "PDF") { export("report.pdf", "application/pdf") { pdfReport(context, inspection) } } }) { Text("PDF") }
            TextButton({ ProUi.guard(context, "CSV") { export("remarks.csv", "text/csv") { csvRemarks(inspection) } } }) { Text("CSV") }
            TextButton({ remarkForm(newRecord("photos")) }) { Text("Добавить замечание") }
            records(inspection, "remarks").forEachIndexed { index, remark ->
                val photos = records(remark, "photos").map { it.getString("file") }
                Text("${index + 1}. ${remark["text"]}")
                Row {
                    TextButton({ remarkForm(remark) }, content = labels.editLabel)
                    // Removes the remark from a copy of the inspection, then putRecord swaps that
                    // copy in by id.
                    TextButton({ confirm("Удалить замечание?") { if (book.save(putRecord(book.copy(), "inspections", drop(JSONObject("$inspection"), "remarks", "id", remark["id"])))) deletePhotos(photos) } }, content = labels.deleteLabel)
                    // The button is hidden once a remark has four photos.
                    if (photos.size < 4) TextButton({ target = openId to "${remark["id"]}"; photoPicker.launch("image/*") }) { Text("Добавить фото") }
                }
                // Opens a question dialog showing the photo, whose confirm deletes it; returning
                // true closes the dialog even when the save fails.
                Row { photos.forEachIndexed { at, file -> TextButton({ form = DeskForm("Фото ${at + 1}", photo = file, ok = labels.deletePhotoLabel) { if (saveRemark(book, openId, drop(JSONObject("$remark"), "photos", "file", file))) deletePhotos(listOf(file)); true } }) { Text("Фото ${at + 1}") } } }
            }
        }
    }
    form?.let { DeskDialog(it) { form = null } }
    // Confirming writes the restored photo files first, then replaces the journal; closing clears
    // the pending restore either way.
    importPending.value?.let { restore -> DeskDialog(DeskForm("Заменить журнал?") { restore.photos.forEach { photoFile(context, it.key).writeBytes(it.value) }; book.save(restore.journal) }) { importPending.value = null } }
}
