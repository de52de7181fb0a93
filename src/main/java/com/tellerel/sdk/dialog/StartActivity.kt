/*
 * An empty Activity subclass that adds nothing to Activity.
 */
package com.tellerel.sdk.dialog

import android.app.Activity

class StartActivity : Activity()
