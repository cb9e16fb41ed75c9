package org.dratevan.eventtracker;

import android.util.Log;

import com.squareup.tape.FileObjectQueue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

/**
 * This class contains methods to do forward and backward translation of the passed in EventReportHolders.
 */
public class GsonConverter implements FileObjectQueue.Converter<EventTrackerService.EventReportHolder> {

    /**
     * Converts the stream of bytes to an EventReportHolder object.
     * @param bytes the array of bytes which make up this object.
     * @return the EventReportHolder object, or null if it could not be read.
     */
    @Override
    public EventTrackerService.EventReportHolder from(byte[] bytes) {
        InputStream in = new ByteArrayInputStream(bytes);
        try {
            // The stream is closed by readJsonStream whether or not reading succeeds.
            return readJsonStream(in);
        } catch (IOException e) {
            Log.e("EventTracker", "Error reading JSON" + e);
        }
        // A read failure is logged and null is returned to the caller instead of throwing.
        return null;
    }

    /**
     * Stream converter, converts an object to a stream of bytes, which are directly written
     * to the file on disk.
     * @param data the object to write.
     * @param stream the stream
     * @throws IOException
     */
    @Override
    public void toStream(EventTrackerService.EventReportHolder data, OutputStream stream) throws IOException {
        writeJsonStream(stream, data);
    }

    /**
     * Method to read the stream of data from a JSON File.
     * @param in the stream containing the data.
     * @return the event report
     * @throws IOException IO error.
     */
    public EventTrackerService.EventReportHolder readJsonStream(InputStream in) throws IOException {
        // This must stay UTF-8, because writeJsonStream encodes with UTF-8.
        JsonReader reader = new JsonReader(new InputStreamReader(in, "UTF-8"));
        try {
            return readEventReportHolder(reader);
        } finally {
            reader.close();
        }
    }

    /**
     * This method backwards translates the message to the EventReportHolder object.
     * @param reader the reader to retrieve the data from.
     * @return the object.
     * @throws IOException IO error.
     */
    public EventTrackerService.EventReportHolder readEventReportHolder(JsonReader reader) throws IOException {
        EventTrackerService.EventReportHolder eventReportHolder = new EventTrackerService.EventReportHolder();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // A JSON null or a missing key leaves the field null. Unknown keys are skipped, so key
            // order does not matter.
            if (name.equals("what") && reader.peek() != JsonToken.NULL) {
                String what = reader.nextString();
                // cast the enum
                eventReportHolder.what = EventTrackerService.EventType.valueOf(what);
            } else if (name.equals("eventReport") && reader.peek() != JsonToken.NULL) {
                eventReportHolder.eventReport = readEventReport(reader);
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return eventReportHolder;
    }

    /**
     * This method reads the nested eventReport Object from the stream.
     * @param reader the reader to retrieve the data from.
     * @return the object.
     * @throws IOException IO error.
     */
    private EventReport readEventReport(JsonReader reader) throws IOException {
        // Keys missing from the JSON leave the values set by the constructor.
        EventReport eventReport = new EventReport("");
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("resource") && reader.peek() != JsonToken.NULL) {
                eventReport.setResource(reader.nextString());
            } else if (name.equals("fields") && reader.peek() != JsonToken.NULL) {
                // readFields reads only the members, so the enclosing object is opened and closed
                // here.
                reader.beginObject();
                readFields(reader, eventReport.getFields());
                reader.endObject();
            } else if (name.equals("customFields") && reader.peek() != JsonToken.NULL) {
                reader.beginObject();
                readFields(reader, eventReport.getCustomFields());
                reader.endObject();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return eventReport;
    }

    /**
     * Helper method to read all the fields from the JSON object to fill in the hashmap.
     * @param reader the reader to retrieve data from a stream.
     * @param fieldsMap the fieldsMap to fill in from the stream.
     * @throws IOException IO error/
     */
    private void readFields(JsonReader reader, HashMap<String, Object> fieldsMap) throws IOException {
        while (reader.hasNext()) {
            String name = reader.nextName();
            JsonToken token = reader.peek();
            // Nested objects, arrays and nulls are skipped, so such fields are lost on reload.
            if (token == JsonToken.STRING) {
                fieldsMap.put(name, reader.nextString());
            } else if (token == JsonToken.NUMBER) {
                try {
                    // A number that is not a whole long, such as 2.5, makes nextLong throw, and
                    // the value is read as a double instead. The value 3 comes back as a Long, not
                    // an Integer.
                    fieldsMap.put(name, reader.nextLong());
                } catch (NumberFormatException e) {
                    fieldsMap.put(name, reader.nextDouble());
                }
            } else if (token == JsonToken.BOOLEAN) {
                fieldsMap.put(name, reader.nextBoolean());
            } else {
                reader.skipValue();
            }
        }
    }

    /**
     * This method writes the holder as a JSON object to the provided stream.
     * @param out the stream to take the JSON object.
     * @param data the data to convert to a JSON object.
     * @throws IOException IO Errors.
     */
    public void writeJsonStream(OutputStream out, EventTrackerService.EventReportHolder data) throws IOException {
        JsonWriter writer = new JsonWriter(new OutputStreamWriter(out, "UTF-8"));
        writeEventReportHolder(writer, data);
        // Closing flushes the OutputStreamWriter. Without it, buffered bytes might never reach the
        // queue's stream.
        writer.close();
    }

    /**
     * This method saves the EventReportHolder to a JSON stream
     * @param writer the writer associated with the stream in the constructor.
     */
    private void writeEventReportHolder(JsonWriter writer, EventTrackerService.EventReportHolder eventReportHolder) throws IOException {
        writer.beginObject();
        // Null members are left out entirely, and readEventReportHolder restores them as null.
        if (eventReportHolder.eventReport != null) {
            writer.name("eventReport");
            writeEventReport(writer, eventReportHolder.eventReport);
        }
        if (eventReportHolder.what != null) {
            writer.name("what");
            writer.value(eventReportHolder.what.toString());
        }
        writer.endObject();
    }

    /**
     * This method saves the EventReport to a JSON stream
     * @param writer the writer associated with the stream in the constructor.
     */
    private void writeEventReport(JsonWriter writer, EventReport eventReport) throws IOException {
        writer.beginObject();
        writer.name("resource");
        writer.value(eventReport.getResource());
        writer.name("fields");
        writer.beginObject();
        HashMap<String, Object> fields = eventReport.getFields();
        writeFields(writer, fields);
        writer.endObject();
        writer.name("customFields");
        writer.beginObject();
        fields = eventReport.getCustomFields();
        writeFields(writer, fields);
        writer.endObject();
        writer.endObject();
    }

    /**
     * Helper method which writes all of the fields to the stream.
     * @param writer the writer to write.
     * @param fields the fields to write.
     * @throws IOException IO Exception
     */
    private void writeFields(JsonWriter writer, HashMap<String, Object> fields) throws IOException {
        for (Map.Entry<String, Object> entry : fields.entrySet()) {
            writer.name(entry.getKey());
            Object value = entry.getValue();
            // Only String, Long, Double and Boolean values survive. Any other type, such as
            // Integer, is written as null, and readFields then skips it.
            if (value instanceof String) {
                writer.value((String) value);
            } else if (value instanceof Long) {
                writer.value((Long) value);
            } else if (value instanceof Double) {
                writer.value((Double) value);
            } else if (value instanceof Boolean) {
                writer.value(((Boolean) value).booleanValue());
            } else {
                writer.nullValue();
            }
        }
    }
}
