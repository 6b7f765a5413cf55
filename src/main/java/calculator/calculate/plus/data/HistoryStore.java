/*
 * Keeps history as one serialized ArrayList of HistoryEntry in history.dat in the app's files
 * directory. Every write replaces the whole file, so add and saveAll load what is stored, append
 * to it and write the full list back. A missing or unreadable file reads as an empty list.
 */
package calculator.calculate.plus.data;

import android.content.Context;

import calculator.calculate.plus.history.HistoryEntry;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The saved history: one list of entries, oldest first, kept as a serialized file in the app's
 * files dir so it survives a restart.
 */
public class HistoryStore {

    private static final String FILE_NAME = "history.dat";

    private final File file;

    public HistoryStore(Context context) {
        file = new File(context.getFilesDir(), FILE_NAME);
    }

    @SuppressWarnings("unchecked")
    public ArrayList<HistoryEntry> load() {
        if (!file.exists()) {
            return new ArrayList<>();
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // The cast is unchecked; the file is expected to hold the ArrayList that write stored.
            return (ArrayList<HistoryEntry>) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            // Read and class errors are treated like a missing file, so callers never see an
            // exception.
            return new ArrayList<>();
        }
    }

    public void add(HistoryEntry entry) {
        saveAll(Collections.singletonList(entry));
    }

    /** Appends the given entries to what is stored. */
    public void saveAll(List<HistoryEntry> entries) {
        // Loading comes first because write replaces the file: stored [a, b] plus [c] is written
        // as [a, b, c].
        ArrayList<HistoryEntry> stored = load();
        stored.addAll(entries);
        write(stored);
    }

    public void clearAll() {
        // Writing an empty list rather than deleting the file leaves load returning an empty list
        // either way.
        write(new ArrayList<HistoryEntry>());
    }

    private void write(ArrayList<HistoryEntry> entries) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(entries);
        } catch (IOException e) {
            // Failures are only printed; the caller is not told that nothing was saved.
            e.printStackTrace();
        }
    }
}
