/*
 * Runs the supplied byte producer and turns any thrown exception into a failed Result.
 */
package store.tastyplay.inspectiondesk

internal class ExportResult(private val create: () -> ByteArray) {
    operator fun invoke(): Result<ByteArray> = runCatching(create)
}
