/*
 * Keeps one instance of each fixed-text label lambda, created when the object is first accessed
 * and then reused by every caller.
 */
package store.tastyplay.inspectiondesk

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Shared TextButton labels used by DeskKit.
object `ComposableSingletons$DeskKitKt` {
    /**
     * Runs as a RowScope extension, so the Text is laid out as a child of the button's row.
     */
    internal val saveLabel: @Composable RowScope.() -> Unit = {
        Text("Сохранить")
    }

    internal val cancelLabel: @Composable RowScope.() -> Unit = {
        Text("Отмена")
    }
}
