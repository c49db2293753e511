/*
 * Unchecked exception carrying only a message, with no cause attached.
 */
package com.lyft.kronos.internal.ntp

class e_2(
    message: String
) : RuntimeException(message)
