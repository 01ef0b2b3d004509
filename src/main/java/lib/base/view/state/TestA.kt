package lib.base.view.state

/**
 * Drives StateLayout.showLoading through its trailing-lambda form.
 */
class TestA {
    fun f1() {
        val layout: StateLayout? = null
        layout!!.showLoading { }
    }
}
