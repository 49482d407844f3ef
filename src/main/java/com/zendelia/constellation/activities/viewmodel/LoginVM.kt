/*
 * Declares a ViewModel that adds no state or behavior of its own.
 */
package com.zendelia.constellation.activities.viewmodel

import androidx.lifecycle.ViewModel

class LoginVM: ViewModel(){

}
