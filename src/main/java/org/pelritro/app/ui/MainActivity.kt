/*
 * Starts the app by setting the Compose DecideApp content as this activity's screen when it is
 * created.
 */
package org.pelritro.app.ui

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { DecideApp() }
    }
}
