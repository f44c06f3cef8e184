// Stand-in for the inline-activity-result library.
package com.afollestad.inlineactivityresult

typealias ActivityResult = androidx.activity.result.ActivityResult
