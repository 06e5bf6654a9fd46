package org.pelritro.app.data

// One point of a decision, either for it (pro) or against it.
data class Point(val text: String, val pro: Boolean)
