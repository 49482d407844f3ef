package com.zendelia.common.http.httplog.ui

import android.app.Activity
import android.os.Bundle
import android.widget.TextView

/** Screen of the HTTP log viewer; the app only checks whether it is open. */
class MainActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            setPadding(24, 24, 24, 24)
            text = "HTTP log"
        })
    }
}
