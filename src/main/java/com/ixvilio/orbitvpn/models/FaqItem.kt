/*
 * Mutable question-and-answer pair, both nullable and defaulting to null.
 */
package com.ixvilio.orbitvpn.models

data class FaqItem(
    var question: String? = null,
    var answer: String? = null
)
