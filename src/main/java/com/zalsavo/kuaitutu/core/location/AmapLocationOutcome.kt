/*
 * A location lookup ends as either a success holding its result or a failure holding a diagnostic
 * code; being sealed, it lets a when cover both without an else.
 */
package com.zalsavo.kuaitutu.core.location

sealed interface AmapLocationOutcome {
    data class Success(
        val location: AmapLocationResult,
    ) : AmapLocationOutcome

    data class Failure(
        val diagnosticCode: String,
    ) : AmapLocationOutcome
}
