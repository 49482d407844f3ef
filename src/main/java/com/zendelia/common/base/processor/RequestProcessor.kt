package com.zendelia.common.base.processor

import com.zendelia.common.base.ui.StatusLayoutProvider

/** The page status-layer provider under the name the list pages use. */
typealias RequestProcessor = StatusLayoutProvider
