/*
 * Imports and exports material files through the GUI's File menu handlers, called directly on the
 * event thread. Every chooser and message box is answered from a queue on program.dialogs.
 * magnetic() and conductor() flatten all that the database holds for a material into one string. A
 * full import, a merge of a partial file, or an export and re-import can thus be checked with one
 * assertEquals. All tests share one started program. The first needs a database without materials,
 * so the others delete what they add.
 */
package gecko.geckodb.gui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gecko.geckodb.GeneralDBRecord;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** File > Import and File > Export of magnetic and conductor materials (.gxml), on the Materials tab. */
class MaterialImportExportTest {
    /**
     * Input files, made absolute from the directory the tests run in.
     */
    static final File DATA = new File("src/test/resources/materials").getAbsoluteFile();
    /**
     * Passed as the first answer to Import and Export to choose the kind of material; export also
     * uses them to choose the list.
     */
    static final String MAGNETIC = "Magnetic material";
    static final String CONDUCTOR = "Conductor material";
    static Program program;
    /**
     * Its handlers are called directly rather than through the menu.
     */
    static GeckoDBGUI gui;

    @BeforeAll
    static void start() throws Exception {
        program = Program.start();
        gui = program.gui;
    }

    @Test
    void fullPartialAndConductorFilesImportAndTheirExportsImportBackWithTheSameValues() throws Exception {
        // The datasheet the material files point to, compared byte for byte after each import and
        // export.
        byte[] pdf = Files.readAllBytes(new File(DATA, "datasheet.pdf").toPath());
        importFile(MAGNETIC, new File(DATA, "magnetic_material.gxml"));
        assertEquals("Magnetic material: Ferrite 1successfully imported", program.dialogs.lastMessage());
        assertEquals("[Ferrite 1 (Maker A)]", names().toString());
        // The full file as magnetic() renders it. Curve maps are keyed by temperature strings, so
        // 100.0 sorts before 25.0.
        String full = "[Ferrite 1, Maker A, 2200.0, 0.49]"
                + "\ninitial B-H {100.0=0.1,25.0, 25.0=0.1,20.0\n0.3,60.0}"
                + "\nextracted B-H {25.0/100000.0=0.1,22.0}"
                + "\nlosses [false 0.2 100000.0 0.0 25.0 150000.0, true 0.1 50000.0 10.0 100.0 40000.0]"
                + "\nrelaxation [1.2, 2.3, 3.4, 1.0E-6, 0.5], Steinmetz [1.5, 2.6, 12.0]"
                + "\n\u03bcr-H {25.0=2200.0,10.0}"
                + "\nother [<name>Density</name>|<symbol>rho</symbol>|<unit>kg/m3</unit>|<value>4850</value>]";
        assertEquals(full, magnetic("Ferrite 1"));
        assertArrayEquals(pdf, (byte[]) program.db.getMagneticMaterialDatasheet(id("Ferrite 1")).getFieldData("DESCRIPTION"));

        // OK acknowledges the missing-manufacturer notice, and Yes accepts the change to the
        // existing Ferrite 1.
        importFile(MAGNETIC, new File(DATA, "partial_material.gxml"), "OK", "Yes");
        assertTrue(program.dialogs.messages().contains(
                "File does not contain information about manufacturer of magnetic material"));
        assertTrue(program.dialogs.lastMessage().startsWith("Material with name Ferrite 1 successfully modified."));
        String merged = magnetic("Ferrite 1");
        // The merge keeps everything already stored and adds what is new. That is a 60 °C initial
        // curve, a 100 °C/200000 extracted curve, one more sinusoidal loss and a 100 °C μr-H
        // curve, each placed where its sort order puts it.
        assertEquals(full.replace("0.3,60.0}", "0.3,60.0, 60.0=0.2,40.0}")
                .replace("{25.0/", "{100.0/200000.0=0.2,45.0, 25.0/")
                .replace("150000.0, true", "150000.0, false 0.3 200000.0 0.0 25.0 500000.0, true")
                .replace("{25.0=2200", "{100.0=3000.0,5.0, 25.0=2200"), merged);

        importFile(CONDUCTOR, new File(DATA, "conductor_material.gxml"));
        assertEquals("Conductor material Copper is successfuly added to database", program.dialogs.lastMessage());
        String copper = conductor("Copper");
        assertEquals("[Copper, Generic, 1.72E-8, 20.0, 0.00393, 400.0]"
                + "\nother [<name>Density</name>|<symbol>rho_m</symbol>|<unit>kg/m3</unit>|<value>8960</value>]", copper);
        assertArrayEquals(pdf, (byte[]) program.db.getConductorMaterialDatasheet(conductorId("Copper")).getFieldData("DESCRIPTION"));

        // Exports go into a fresh folder. The datasheet is written beside the .gxml in a folder
        // named after the material and its maker, and the .gxml refers to it by that relative
        // path.
        File first = Files.createDirectory(program.folder.resolve("first")).toFile();
        String magneticText = export(MAGNETIC, "Ferrite 1", new File(first, "ferrite"));
        String conductorText = export(CONDUCTOR, "Copper", new File(first, "copper"));
        assertTrue(magneticText.contains("<Datasheet>Ferrite 1(Maker A)_files/Ferrite 1_datasheet.pdf</Datasheet>"), magneticText);
        assertArrayEquals(pdf, Files.readAllBytes(new File(first, "Ferrite 1(Maker A)_files/Ferrite 1_datasheet.pdf").toPath()));

        // Both materials go, so the exported files are imported into a database without materials.
        program.dialogs.then("Yes", "Yes");
        // The two queued Yes answers confirm the two deletes.
        Program.onEdt(() -> {
            gui.deleteMaterialActionPerformed(null);
            gui.deleteRecordActionPerformed(null);
            return null;
        });
        assertTrue(program.db.getMagneticMaterialDBRecords().isEmpty() && program.db.getConductorMaterialDBRecords().isEmpty());
        // Re-importing the exports must restore the merged text exactly, datasheet included.
        importFile(MAGNETIC, new File(first, "ferrite.gxml"));
        importFile(CONDUCTOR, new File(first, "copper.gxml"));
        assertEquals(merged, magnetic("Ferrite 1"));
        assertEquals(copper, conductor("Copper"));
        assertArrayEquals(pdf, (byte[]) program.db.getMagneticMaterialDatasheet(id("Ferrite 1")).getFieldData("DESCRIPTION"));

        // A second export of the re-imported materials must match the first word for word. The
        // folder name does not appear in it, since the datasheet path is relative.
        File second = Files.createDirectory(program.folder.resolve("second")).toFile();
        assertEquals(magneticText, export(MAGNETIC, "Ferrite 1", new File(second, "ferrite")));
        assertEquals(conductorText, export(CONDUCTOR, "Copper", new File(second, "copper")));
    }

    @Test
    void aFileThatIsNotAMagneticMaterialOrAPartialOneNotToBeMergedImportsNothing() throws Exception {
        int before = program.db.getMagneticMaterialDBRecords().size();
        // Three OKs close the boxes raised by reading a conductor file as a magnetic one, the last
        // being the corrupted-file message.
        importFile(MAGNETIC, new File(DATA, "conductor_material.gxml"), "OK", "OK", "OK");
        assertEquals("Definition of magnetic material: conductor_material.gxml is corrupted!\nMaterial is not imported!",
                program.dialogs.lastMessage());

        // Ferrite 9 is not in the database, so the partial file has nothing to merge into. One OK
        // closes the notice, and the material count stays as it was.
        importFile(MAGNETIC, new File(DATA, "partial_unknown.gxml"), "OK");
        assertTrue(program.dialogs.lastMessage().startsWith("This is a partial definition of Ferrite 9.\n"),
                program.dialogs.lastMessage());
        assertEquals(before, program.db.getMagneticMaterialDBRecords().size());

        // Once Ferrite 9 exists, the second answer decides: No leaves its Steinmetz parameters
        // absent, and Yes stores the file's α of 1.1.
        program.db.addMagneticMaterial("Ferrite 9", "Maker", 1000, 0.3);
        try {
            importFile(MAGNETIC, new File(DATA, "partial_unknown.gxml"), "OK", "No");
            assertNull(program.db.getSteinmetzParameters(id("Ferrite 9")));
            importFile(MAGNETIC, new File(DATA, "partial_unknown.gxml"), "OK", "Yes");
            assertEquals(1.1, program.db.getSteinmetzParameters(id("Ferrite 9")).getFieldData("ALPHA"));
        } finally {
            program.db.deleteMagneticMaterial(id("Ferrite 9")); // the other test starts without materials
        }
    }

    @Test
    void aMaterialWithoutLossMeasurementsExportsAndImportsBack() throws Exception {
        program.addMagneticMaterial("Ferrite 8", "Maker");
        try {
            String text = export(MAGNETIC, "Ferrite 8", new File(program.folder.toFile(), "ferrite8"));
            // An empty LossMeasurements element is still written, with a tab-indented closing tag,
            // and importing it back succeeds.
            assertTrue(text.contains("<LossMeasurements>\n\t\t</LossMeasurements>\n"), text);
            program.db.deleteMagneticMaterial(id("Ferrite 8"));
            importFile(MAGNETIC, new File(program.folder.toFile(), "ferrite8.gxml"));
            assertEquals("Magnetic material: Ferrite 8successfully imported", program.dialogs.lastMessage());
        } finally {
            program.db.deleteMagneticMaterial(id("Ferrite 8")); // the other test starts without materials
        }
    }

    // ------------------------------------------------------------------ steps as a user takes them

    /** File > Import on the Materials tab: the kind, the file, then the given answers to the boxes that follow. */
    private static void importFile(String kind, File file, Object... answers) throws Exception {
        // The queue must follow the order the program asks in: the kind, the file chooser, then
        // any boxes. All answers are queued before the handler runs.
        program.dialogs.then(kind, file).then(answers);
        Program.onEdt(() -> {
            gui.importActionPerformed(null);
            return null;
        });
    }

    /** Selects the material in its list, then File > Export; returns the text written. */
    private static String export(String kind, String name, File file) throws Exception {
        program.dialogs.then(kind, file);
        Program.onEdt(() -> {
            // Magnetic materials are listed in secondaryRecordList and conductors in
            // primaryRecordList. Matching on "name (" keeps Ferrite 1 from also selecting Ferrite
            // 10, and if several entries match, the last one stays selected.
            javax.swing.JList<Object> list = MAGNETIC.equals(kind) ? gui.secondaryRecordList : gui.primaryRecordList;
            for (int i = 0; i < list.getModel().getSize(); i++) {
                if (list.getModel().getElementAt(i).toString().startsWith(name + " (")) {
                    list.setSelectedIndex(i);
                }
            }
            gui.exportActionPerformed(null);
            return null;
        });
        // The chooser is given the path without an extension, and the written file carries .gxml,
        // as the path read back here shows.
        return new String(Files.readAllBytes(new File(file.getPath() + ".gxml").toPath()));
    }

    /**
     * Each magnetic record as its list text, such as Ferrite 1 (Maker A).
     */
    private static List<String> names() {
        List<String> names = new ArrayList<String>();
        for (Object record : program.db.getMagneticMaterialDBRecords()) {
            names.add(record.toString());
        }
        return names;
    }

    private static int id(String name) {
        return (Integer) program.db.getMagneticMaterialGeneralDBRecord(name).getFieldData("ID");
    }

    private static int conductorId(String name) {
        return (Integer) program.db.getConductorMaterialGeneralDBRecord(name).getFieldData("ID");
    }

    /** Every value the database holds for a magnetic material, in one text. */
    private static String magnetic(String name) {
        // Initial B-H and μr-H curves are keyed by temperature, extracted ones by
        // temperature/frequency, and TreeMap orders these keys as strings. Curve bytes are decoded
        // with the platform charset and trimmed.
        GeneralDBRecord m = program.db.getMagneticMaterialGeneralDBRecord(name);
        int id = (Integer) m.getFieldData("ID");
        TreeMap<String, String> initial = new TreeMap<String, String>();
        for (Object r : program.db.getInitialBHCurves(id)) {
            initial.put(field(r, "TEMP"), new String((byte[]) ((GeneralDBRecord) r).getFieldData("BHCURVE")).trim());
        }
        TreeMap<String, String> extracted = new TreeMap<String, String>();
        for (Object r : program.db.getExtractedBHCurves(id)) {
            extracted.put(field(r, "TEMP") + "/" + field(r, "FREQ"),
                    new String((byte[]) ((GeneralDBRecord) r).getFieldData("BHCURVE")).trim());
        }
        // Sinusoidal rows first, then triangular. Each row gives the waveform flag, ΔB, f, HDC, Tc
        // and Pv, in the order the database returns them.
        List<String> losses = new ArrayList<String>();
        for (boolean hf : new boolean[]{false, true}) {
            for (Object r : program.db.getMagneticMaterialLossMeasurements(id, hf)) {
                losses.add(field(r, "HFDATA") + " " + field(r, "DELTA_B") + " " + field(r, "FREQ") + " "
                        + field(r, "HDC") + " " + field(r, "TEMP") + " " + field(r, "P_VOL"));
            }
        }
        TreeMap<String, String> murH = new TreeMap<String, String>();
        for (Object r : program.db.getMurHCurves(id)) {
            murH.put(field(r, "TEMP"), new String((byte[]) ((GeneralDBRecord) r).getFieldData("MURHCURVE")).trim());
        }
        // Both parameter records must exist for the material, as they do for Ferrite 1 in every
        // state checked here.
        GeneralDBRecord relax = program.db.getRelaxationParameters(id);
        GeneralDBRecord stein = program.db.getSteinmetzParameters(id);
        // List.of refuses null elements, so each of these four fields must be set. Its toString
        // gives the bracketed, comma-separated form used in the expected texts.
        return List.of(m.getFieldData("NAME"), m.getFieldData("MANUFACTURER"), m.getFieldData("INITIAL_MU"),
                m.getFieldData("BMAX"))
                + "\ninitial B-H " + initial + "\nextracted B-H " + extracted + "\nlosses " + losses
                + "\nrelaxation " + List.of(relax.getFieldData("ALPHA_R"), relax.getFieldData("BETA_R"),
                        relax.getFieldData("K_R"), relax.getFieldData("TAU"), relax.getFieldData("Q_R"))
                + ", Steinmetz " + List.of(stein.getFieldData("ALPHA"), stein.getFieldData("BETA"), stein.getFieldData("K"))
                + "\n\u03bcr-H " + murH
                + "\nother " + others(program.db.getMagneticMaterialOtherParemeters(id));
    }

    /**
     * Name, maker, RHO_0, TEMP_0, TEMP_COEFF and LAMBDA in one bracketed list, followed by the
     * other parameters.
     */
    private static String conductor(String name) {
        GeneralDBRecord c = program.db.getConductorMaterialGeneralDBRecord(name);
        return List.of(c.getFieldData("NAME"), c.getFieldData("MANUFACTURER"), c.getFieldData("RHO_0"),
                c.getFieldData("TEMP_0"), c.getFieldData("TEMP_COEFF"), c.getFieldData("LAMBDA"))
                + "\nother " + others(program.db.getConductorMaterialOtherParemeters((Integer) c.getFieldData("ID")));
    }

    /**
     * Each description is trimmed, and every newline together with the whitespace around it
     * becomes "|". A name, symbol, unit and value fragment therefore reads as one line.
     */
    private static List<String> others(List<?> records) {
        List<String> others = new ArrayList<String>();
        for (Object r : records) {
            others.add(new String((byte[]) ((GeneralDBRecord) r).getFieldData("DESCRIPTION")).trim()
                    .replaceAll("\\s*\n\\s*", "|"));
        }
        return others;
    }

    /**
     * String.valueOf turns a null field into the text "null", so a missing value shows up in the
     * compared text instead of throwing.
     */
    private static String field(Object record, String name) {
        return String.valueOf(((GeneralDBRecord) record).getFieldData(name));
    }
}
