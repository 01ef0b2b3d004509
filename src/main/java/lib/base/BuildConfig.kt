/*
 * DEBUG is the constant true, so every check of it takes the debug branch.
 */
package lib.base

/**
 * Written by hand in place of the class Android's build generates; Maven builds the debug variant.
 */
object BuildConfig {
    const val DEBUG = true
}
