/*
 * Mutable step record: image and title read and write imageRes and stepTitle, and text reads
 * stepTitle.
 */
package com.ixvilio.orbitvpn.models

class Steps(
    var stepNumber: Int = 0,
    var stepTitle: String? = null
) {
    var imageRes: Int = 0
    var image: Int get() = imageRes; set(value) { imageRes = value }
    var title: String? get() = stepTitle; set(value) { stepTitle = value }
    val text: String? get() = stepTitle
}
