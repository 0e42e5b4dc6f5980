package store.tastyplay.inspectiondesk

import android.content.Intent
import android.net.Uri
import android.os.Looper.getMainLooper
import android.widget.EditText
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.*
import androidx.compose.ui.text.AnnotatedString
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import java.io.File
import java.util.concurrent.TimeUnit.MILLISECONDS

@RunWith(RobolectricTestRunner::class)
class DeskTest {
    private val roots = mutableListOf<ViewRootForTest>().also { ViewRootForTest.onViewCreatedCallback = it::add }
    private fun start() = Robolectric.setupActivity(MainActivity::class.java)
    private var app = start()

    private fun idle() = shadowOf(getMainLooper()).idleFor(100, MILLISECONDS)

    private fun nodes() = roots.filter { it.view.isAttachedToWindow }.flatMap { it.semanticsOwner.getAllSemanticsNodes(true) }

    private fun SemanticsNode.text() = config.getOrNull(SemanticsProperties.Text)?.joinToString() ?: ""

    private fun texts() = nodes().map { it.text() }

    // An exact label first, else the first that holds it.
    private fun click(label: String) = nodes().filter { SemanticsActions.OnClick in it.config }.sortedBy { it.text() != label }.first { label in it.text() }.config[SemanticsActions.OnClick].action!!().also { idle() }

    private fun type(label: String, value: String) = nodes().first { SemanticsActions.SetText in it.config && label in it.text() }.config[SemanticsActions.SetText].action!!(AnnotatedString(value)).also { idle() }

    private fun toast() = ShadowToast.getTextOfLatestToast()

    // Answers the photo picker with file, then waits for the IO work.
    private fun pick(file: File) {
        click("Добавить фото")
        shadowOf(app).receiveResult(shadowOf(app).nextStartedActivityForResult.intent, -1, Intent().setData(Uri.fromFile(file)))
        repeat(50) { Thread.sleep(20); idle() }
    }

    private fun photos() = File(app.filesDir, "photos").list()!!.size

    private fun add(place: String) { click("Новый осмотр"); type("Объект", place); type("Дата", "2026-05-01"); click("Сохранить") }

    private fun remark() { add("A1"); click("A1"); click("Добавить замечание"); type("Замечание", "x"); click("Сохранить") }

    private val png = File.createTempFile("photo", ".png").also { javax.imageio.ImageIO.write(java.awt.image.BufferedImage(4, 3, 1), "png", it) }

    @Test
    fun startsEmptyAndKeepsTheJournal() { assertFalse(texts().any { "—" in it }); add("A1"); roots.clear(); app = start(); assertTrue("A1 — 2026-05-01" in texts()) }

    @Test
    fun newInspectionRefusesABlankObjectAndABadDate() { add(" "); assertEquals("Укажите объект", toast()); type("Объект", "A1"); type("Дата", "1"); click("Сохранить"); assertEquals("Дата не в виде ГГГГ-ММ-ДД", toast()) }

    @Test
    fun searchFiltersTheJournal() { add("A1"); add("B2"); type("Поиск", "b"); assertEquals(listOf("B2 — 2026-05-01"), texts().filter { "—" in it }) }

    @Test
    fun proGuardAndOfferOpenThePaymentPageAndRefuseAKey() {
        ProUi.guard(app, "PDF") { fail() }
        assertEquals("PDF — функция PRO", toast())
        click("PRO")
        ShadowAlertDialog.getLatestAlertDialog().apply { assertTrue("399 ₽" in "${shadowOf(this).message}"); (shadowOf(this).view as EditText).setText("e30"); getButton(-3).performClick(); getButton(-1).performClick() }
        idle(); assertEquals(BuildConfig.COMMERCE_URL, "${shadowOf(app).nextStartedActivity.data}"); assertEquals("Ключ не подошёл", toast())
    }

    @Test
    fun opensAnInspectionAndGoesBack() { add("A1"); click("A1"); assertTrue("A1, 2026-05-01" in texts()); click("←"); assertTrue("A1 — 2026-05-01" in texts()) }

    @Test
    fun editsTheObjectThroughTheValidation() { add("A1"); click("A1"); click("Изменить объект"); type("Объект", ""); click("Сохранить"); assertEquals("Укажите объект", toast()); type("Объект", "B2"); click("Сохранить"); assertTrue("B2, 2026-05-01" in texts()) }

    @Test
    fun deletesAnInspectionAndItsPhotosWhenConfirmed() { remark(); pick(png); click("Удалить осмотр"); click("Отмена"); click("Удалить осмотр"); click("Подтвердить"); assertEquals(0, photos()); assertFalse(texts().any { "A1" in it }) }

    @Test
    fun editsAndDeletesARemark() { remark(); click("Изменить"); type("Замечание", "z"); click("Сохранить"); assertTrue("1. z" in texts()); click("Удалить"); click("Подтвердить"); assertFalse("1. z" in texts()) }

    @Test
    fun attachesFourPhotosAtMostAndDeletesOne() {
        remark(); pick(File.createTempFile("text", ".txt")); assertEquals("Фото не добавлено: это не изображение", toast())
        repeat(4) { pick(png) }; assertFalse("Добавить фото" in texts()); click("Фото 2"); click("Удалить это фото"); assertFalse("Фото 4" in texts()); assertEquals(3, photos())
    }
}
