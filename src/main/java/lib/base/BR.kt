/*
 * Variable ids that setVariable implementations compare against, such as BR.item.
 */
package lib.base

/**
 * Written by hand in place of the class data binding generates: the ids of the layout variables.
 */
object BR {
    const val click = 1
    const val item = 2
    const val vm = 3
}
