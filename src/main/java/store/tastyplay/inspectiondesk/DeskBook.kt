/*
 * Keeps the inspection journal as one JSON object in Compose state, mirrored to journal.json, with
 * helpers over its nested arrays: inspections hold remarks, and remarks hold photos that name
 * files in the photos directory. An edit takes a copy, changes it with putRecord or drop, then
 * saves it; save writes the file before publishing the new object. ZIP backup and restore and the
 * CSV and PDF exports all read this same layout.
 */
package store.tastyplay.inspectiondesk

import android.content.Context
import android.graphics.*
import android.graphics.pdf.PdfDocument
import android.net.Uri
import android.widget.Toast
import androidx.compose.runtime.mutableStateOf
import org.json.*
import java.io.*
import java.time.LocalDate
import java.util.UUID
import java.util.zip.*

class DeskOutput(val name: String, val mime: String, val bytes: ByteArray)

class InspectionRestore(val journal: JSONObject, val photos: Map<String, ByteArray>)

class DeskBook(context: Context) {
    private val file = File(context.filesDir, "journal.json")
    private val state = mutableStateOf(if (file.exists()) JSONObject(file.readText()) else InspectionSeedProvider())
    val document: JSONObject get() = state.value
    fun copy() = JSONObject("$document")
    // If writing throws, state keeps the old journal and false is returned.
    fun save(next: JSONObject) = runCatching { file.writeText("$next"); state.value = next }.isSuccess
}

/**
 * A missing field gives an empty list; the returned objects are the ones stored in owner, so
 * changing them changes owner.
 */
fun records(owner: JSONObject, name: String) = owner.optJSONArray(name)?.let { array -> List(array.length()) { array.getJSONObject(it) } }.orEmpty()

fun objects(list: List<JSONObject>) = JSONArray(list)

fun drop(owner: JSONObject, name: String, field: String, value: Any?): JSONObject = owner.put(name, objects(records(owner, name).filter { it[field] != value }))

fun putRecord(owner: JSONObject, name: String, record: JSONObject): JSONObject {
    val list = records(owner, name).toMutableList()
    // Replaces the record with the same id in place, or appends the record when none exists.
    val at = list.indexOfFirst { it["id"] == record["id"] }
    if (at < 0) list += record else list[at] = record
    return owner.put(name, objects(list))
}

fun saveRemark(book: DeskBook, inspectionId: String, remark: JSONObject): Boolean {
    val next = book.copy()
    // putRecord mutates the inspection found inside next, so saving next carries the remark; the
    // result is false when inspectionId is absent or the save fails.
    return records(next, "inspections").find { it["id"] == inspectionId }?.let { putRecord(it, "remarks", remark); book.save(next) } ?: false
}

fun photoNames(inspections: List<JSONObject>) = inspections.flatMap { records(it, "remarks") }.flatMap { records(it, "photos") }.map { it.getString("file") }

fun photoFile(context: Context, name: String) = File(File(context.filesDir, "photos").apply { mkdirs() }, name)

fun addOriginalPhoto(context: Context, uri: Uri, snapshot: JSONObject): JSONObject {
    val bytes = context.contentResolver.openInputStream(uri)!!.use { it.readBytes() }
    // inJustDecodeBounds reads only the header; outMimeType stays null for non-image data, which
    // aborts with the message callers show.
    val type = BitmapFactory.Options().also { it.inJustDecodeBounds = true; BitmapFactory.decodeByteArray(bytes, 0, bytes.size, it) }.outMimeType ?: error("это не изображение")
    // For image/png the name is a random UUID plus .png, redrawn until no photo in snapshot uses
    // that name.
    val name = generateSequence { "${UUID.randomUUID()}.${type.substringAfter('/')}" }.first { it !in photoNames(records(snapshot, "inspections")) }
    photoFile(context, name).writeBytes(bytes)
    return JSONObject().put("file", name)
}

fun deskToast(context: Context, text: String) = Toast.makeText(context, text, Toast.LENGTH_LONG).show()

fun inspectionSeed() = JSONObject().put("inspections", JSONArray())

fun validateInspection(inspection: JSONObject) {
    require(inspection.optString("object").isNotBlank()) { "Укажите объект" }
    require(runCatching { LocalDate.parse(inspection.optString("date")) }.isSuccess) { "Дата не в виде ГГГГ-ММ-ДД" }
}

fun prepareInspectionRestore(stream: InputStream): InspectionRestore {
    val entries = ZipInputStream(stream).use { zip -> generateSequence { zip.nextEntry }.associate { it.name to zip.readBytes() } }
    val journal = JSONObject(entries["journal.json"]?.decodeToString() ?: error("нет журнала"))
    // One invalid inspection throws and nothing is restored; files are written only after the user
    // confirms.
    records(journal, "inspections").forEach(InspectionValidator)
    return InspectionRestore(journal, entries.filterKeys { it.startsWith("photos/") }.mapKeys { it.key.removePrefix("photos/") })
}

fun zipCopy(context: Context, document: JSONObject) = ByteArrayOutputStream().also { ZipOutputStream(it).apply {
    putNextEntry(ZipEntry("journal.json")); write("$document".toByteArray())
    photoNames(records(document, "inspections")).forEach { name -> putNextEntry(ZipEntry("photos/$name")); write(photoFile(context, name).readBytes()) }
}.close() }.toByteArray()

/**
 * Inner quotes are doubled, so say "hi" with two photos becomes "say ""hi""",2 followed by CRLF.
 */
fun csvRemarks(inspection: JSONObject) = records(inspection, "remarks").joinToString("", "Замечание,Фото\r\n") { "\"${"${it["text"]}".replace("\"", "\"\"")}\",${records(it, "photos").size}\r\n" }.toByteArray()

fun pdfReport(context: Context, inspection: JSONObject) = PdfDocument().run {
    records(inspection, "remarks").forEachIndexed { index, remark ->
        finishPage(startPage(PdfDocument.PageInfo.Builder(595, 842, index + 1).create()).apply {
            canvas.drawText("${inspection["object"]}, ${inspection["date"]}", 40f, 40f, Paint())
            canvas.drawText("${index + 1}. ${remark["text"]}", 40f, 60f, Paint())
            // Photos sit in a two-column grid of 250 by 350 boxes: at 0 to 3 lands at (40,80),
            // (305,80), (40,445) and (305,445). A 1000 by 500 image scales by min(0.25, 0.7) to
            // 250 by 125; files that fail to decode are skipped.
            records(remark, "photos").forEachIndexed { at, photo -> BitmapFactory.decodeFile(photoFile(context, photo.getString("file")).path)?.let { val scale = minOf(250f / it.width, 350f / it.height); canvas.drawBitmap(it, null, RectF(0f, 0f, it.width * scale, it.height * scale).apply { offset(40f + at % 2 * 265, 80f + at / 2 * 365) }, null) } }
        })
    }
    ByteArrayOutputStream().also { writeTo(it); close() }.toByteArray()
}
