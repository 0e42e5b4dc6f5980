/*
 * Wraps addOriginalPhoto for the given Uri and snapshot, so any thrown exception comes back as a
 * failed Result.
 */
package store.tastyplay.inspectiondesk

import android.content.Context
import android.net.Uri
import org.json.JSONObject

internal class ChooserPhotoResult(private val context: Context, private val uri: Uri, private val snapshot: JSONObject) {
    operator fun invoke(): Result<JSONObject> = runCatching { addOriginalPhoto(context, uri, snapshot) }
}
