package store.tastyplay.inspectiondesk

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Shared content lambdas and TextButton labels used by MainActivity.
object `ComposableSingletons$MainActivityKt` {
    /**
     * Read only when shellContent runs, not at object init, so declaration order here does not
     * matter.
     */
    internal val appContent: @Composable () -> Unit = {
        InspectionApp()
    }

    // Wraps the app content in the ProShell frame.
    internal val shellContent: @Composable () -> Unit = {
        ProShell(appContent)
    }

    internal val backLabel: @Composable RowScope.() -> Unit = {
        Text("← Все осмотры")
    }

    internal val deletePhotoLabel: @Composable RowScope.() -> Unit = {
        Text("Удалить это фото")
    }

    internal val editLabel: @Composable RowScope.() -> Unit = {
        Text("Изменить")
    }

    internal val deleteLabel: @Composable RowScope.() -> Unit = {
        Text("Удалить")
    }

    internal val editObjectLabel: @Composable RowScope.() -> Unit = {
        Text("Изменить объект")
    }

    internal val deleteInspectionLabel: @Composable RowScope.() -> Unit = {
        Text("Удалить осмотр")
    }

    internal val confirmLabel: @Composable RowScope.() -> Unit = {
        Text("Подтвердить")
    }

    /**
     * Same text as cancelLabel in ComposableSingletons$DeskKitKt, but a separate instance;
     * editing one leaves the other unchanged.
     */
    internal val cancelLabel: @Composable RowScope.() -> Unit = {
        Text("Отмена")
    }
}
