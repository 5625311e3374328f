package constraints

import D0.m_2

/**
 * Computed once, when this file's class is first loaded.
 */
val TAG: String = m_2.f("ConstraintTrkngWrkr")
