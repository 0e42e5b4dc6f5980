/*
 * Drives the real activity under Robolectric through Compose semantics: every created view root is
 * recorded, nodes are searched by text, and clicks and typing call their accessibility actions.
 * answer clicks a button that launches a picker, then returns a file URI as a successful result.
 * The tests walk the journal and inspection screens end to end, including a restart from the saved
 * file.
 */
package store.tastyplay.inspectiondesk

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.*
import androidx.compose.ui.text.AnnotatedString
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper.idleMainLooper
import org.robolectric.shadows.ShadowToast.getTextOfLatestToast as toast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DeskTest {
    val roots = mutableListOf<ViewRootForTest>().also { ViewRootForTest.onViewCreatedCallback = it::add }
    fun start() = Robolectric.setupActivity(MainActivity::class.java)
    var app = start()
    val png = File("src/main/res/drawable/ic_launcher.png")
    /**
     * Sleeps and drains the main looper repeatedly so launched coroutines and recompositions
     * finish before nodes are read.
     */
    fun idle() = repeat(20) { Thread.sleep(20); idleMainLooper(100) }
    fun nodes() = idle().let { roots.filter { it.view.isAttachedToWindow }.flatMap { it.semanticsOwner.getAllSemanticsNodes(true) }.map { it.config to "${it.config.getOrNull(SemanticsProperties.Text)}" } }
    fun has(text: String) = nodes().any { text in it.second }
    /**
     * Takes the first node that has the action and whose text contains label.
     */
    fun <T : Function<Boolean>> act(label: String, key: SemanticsPropertyKey<AccessibilityAction<T>>) = nodes().first { key in it.first && label in it.second }.first[key].action!!
    fun click(label: String) = act(label, SemanticsActions.OnClick)()
    fun type(label: String, value: String) = act(label, SemanticsActions.SetText)(AnnotatedString(value))
    fun answer(label: String, file: File) { click(label); idle(); shadowOf(app).run { receiveResult(nextStartedActivityForResult.intent, -1, Intent(null, Uri.fromFile(file))) }; idle() }
    fun photos() = File(app.filesDir, "photos").list().size
    fun remark() { click("Новый осмотр"); type("Объект", "A1"); click("Сохранить"); click("A1"); click("Добавить замечание"); click("Сохранить") }

    @Test
    fun journalScreen() {
        assertFalse(has("—")); click("Новый осмотр"); click("Сохранить"); assertEquals("Укажите объект", toast()); type("Объект", "B2"); click("Сохранить")
        remark(); answer("Добавить фото", png); click("←"); answer("ZIP-копия", File("target/copy.zip"))
        // Deleting the inspection removes its only photo file; importing the copy brings that file
        // back.
        click("A1"); click("Удалить осмотр"); click("Подтвердить"); assertEquals(0, photos()); assertFalse(has("A1"))
        answer("Импорт ZIP", File("target/copy.zip")); click("Подтвердить"); assertEquals(1, photos()); type("Поиск", "b"); assertTrue(!has("A1") && has("B2"))
        // Roots are cleared so only the new activity's nodes are searched.
        roots.clear(); app = start(); assertTrue(has("A1") && has("B2"))
    }

    @Test
    fun inspectionScreen() {
        remark(); answer("Добавить фото", File("pom.xml")); assertTrue("изображение" in toast())
        // The fourth photo hides the add button.
        repeat(4) { answer("Добавить фото", png) }; assertFalse(has("Добавить фото"))
        click("PDF"); assertEquals("PDF — функция PRO", toast())
    }
}
