/*
 * Builds a .docx and an .xlsx with POI in the cache directory and passes them, together with a
 * stored Word 97 .doc from the test resources, through LocalOfficePreviewService. Each result's
 * HTML is then checked. convertToHtml serves both Word formats and must escape markup found in the
 * text, while previewExcel must render the sheet as a table holding the cell text.
 */
package com.zalsavo.kuaitutu.data.service

import org.robolectric.RuntimeEnvironment
import android.app.Application
import java.io.File
import kotlinx.coroutines.runBlocking
import org.apache.poi.xssf.usermodel.XSSFWorkbook
import org.apache.poi.xwpf.usermodel.XWPFDocument
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The detail screen's Word and Excel tabs preview a local file as HTML. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocalOfficePreviewServiceTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun wordAndExcelBecomeHtml() = runBlocking {
        val docx = File(app.cacheDir, "t.docx")
        // The angle brackets in the run test escaping: they must come out as &lt; and &gt;, not as
        // tags.
        XWPFDocument().use { d -> d.createParagraph().createRun().setText("合同 <正文>"); docx.outputStream().use { d.write(it) } }
        val xlsx = File(app.cacheDir, "t.xlsx")
        XSSFWorkbook().use { w -> w.createSheet("S1").createRow(0).createCell(0).setCellValue("金额"); xlsx.outputStream().use { w.write(it) } }
        val service = LocalOfficePreviewService(app)
        val word = service.convertToHtml(docx).getOrThrow()
        assertTrue(word.contains("合同 &lt;正文&gt;"))
        val excel = service.previewExcel(xlsx).getOrThrow()
        assertTrue(excel.contains("<table") && excel.contains("金额"))
        // A Word 97 .doc (paragraphs around a table, cells ending in Word's cell mark), through the same entry
        val doc = File("src/test/resources/lease.doc")
        val legacy = service.convertToHtml(doc).getOrThrow()
        // Each paragraph becomes a p element and the table row becomes a tr with one td per cell,
        // holding only the cell text.
        assertTrue(legacy, listOf("<p>Lease agreement</p>", "<tr><td>Rent</td><td>3000</td></tr>", "<p>Signed by both parties</p>").all { it in legacy })
    }
}
