/*
 * A single shared log tag built from ConstraintTrkngWrkr through WorkManager's
 * Logger.tagWithPrefix.
 */
package constraints

import androidx.work.Logger

val TAG: String = Logger.tagWithPrefix("ConstraintTrkngWrkr")
