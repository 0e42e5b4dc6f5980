package store.tastyplay.inspectiondesk

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Shared content lambdas and TextButton labels used by MainActivity.
object `ComposableSingletons$MainActivityKt` {
    /**
     * Read only when lambda$396961753 runs, not at object init, so declaration order here does not
     * matter.
     */
    internal val `lambda$1927832297`: @Composable () -> Unit = {
        InspectionApp()
    }

    // Wraps the app content in the ProShell frame.
    internal val `lambda$396961753`: @Composable () -> Unit = {
        ProShell(`lambda$1927832297`)
    }

    internal val `lambda$-1824937751`: @Composable RowScope.() -> Unit = {
        Text("← Все осмотры")
    }

    internal val `lambda$97603009`: @Composable RowScope.() -> Unit = {
        Text("Удалить это фото")
    }

    internal val `lambda$-145728535`: @Composable RowScope.() -> Unit = {
        Text("Изменить")
    }

    internal val `lambda$-1511953966`: @Composable RowScope.() -> Unit = {
        Text("Удалить")
    }

    internal val `lambda$-375837811`: @Composable RowScope.() -> Unit = {
        Text("Изменить объект")
    }

    internal val `lambda$23421316`: @Composable RowScope.() -> Unit = {
        Text("Удалить осмотр")
    }

    internal val `lambda$-483717743`: @Composable RowScope.() -> Unit = {
        Text("Подтвердить")
    }

    /**
     * Same text as lambda$1863173255 in ComposableSingletons$DeskKitKt, but a separate instance;
     * editing one leaves the other unchanged.
     */
    internal val `lambda$-1431769709`: @Composable RowScope.() -> Unit = {
        Text("Отмена")
    }
}
