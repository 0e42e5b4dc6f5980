/*
 * Hosts the app: ProUi is installed before content is set and released when the activity is
 * destroyed, around the shell composable.
 */
package store.tastyplay.inspectiondesk

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ProUi.install(this)
        setContent(content = `ComposableSingletons$MainActivityKt`.shellContent)
    }

    override fun onDestroy() {
        ProUi.release(this)
        super.onDestroy()
    }
}
