/*
 * Keeps one ProController per activity and gates actions behind an active purchase. install must
 * run before show or guard can reach a controller, and release removes it, after which show does
 * nothing for that activity.
 */
package store.tastyplay.inspectiondesk

import android.widget.Toast

import androidx.activity.ComponentActivity
import androidx.compose.runtime.mutableIntStateOf

import java.util.concurrent.ConcurrentHashMap

object ProUi {
    /**
     * Backed by Compose state, so composables that read revision recompose whenever it is set.
     */
    private val revisionState = mutableIntStateOf(0)
    private val controllers = ConcurrentHashMap<ComponentActivity, ProController>()

    var revision: Int
        get() = revisionState.intValue
        set(value) { revisionState.intValue = value }

    fun install(activity: ComponentActivity) {
        if (!controllers.containsKey(activity)) controllers[activity] = ProController(activity)
    }

    fun release(activity: ComponentActivity) = controllers.remove(activity).let { }

    fun show(activity: ComponentActivity) { controllers[activity]?.show() }

    fun guard(activity: ComponentActivity, scope: String, action: () -> Unit) {
        if (ProPurchase(activity).active()) action()
        else {
            Toast.makeText(activity, "$scope — функция PRO", Toast.LENGTH_LONG).show()
            show(activity)
        }
    }
}
