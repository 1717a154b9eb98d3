/*
 * Used as a function, it appends each string it receives to lines, in call order.
 */
package app.files

class LineCollector(val lines: ArrayList<String>) : Function1<String, Unit> {
    override fun invoke(s: String) {
        lines.add(s)
    }
}
