/*
 * Declares a callback type that can also supply a Repository.
 */
package app.data

import app.reflect.valueclass.OverviewSuccessCallback
import app.repository.Repository

@Suppress("unused")
interface ResourceProvider: OverviewSuccessCallback { fun getRepository(): Repository }
