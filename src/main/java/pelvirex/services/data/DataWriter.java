/*
 * Accumulates ints and strings in the public in-memory buffer through a DataOutputStream. Callers
 * take the bytes from buffer, for example with toByteArray, before calling close, because close
 * sets buffer to null. After close, each write throws NullPointerException.
 */
package pelvirex.services.data;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class DataWriter {
	private String label = null;

	/**
	 * Public so that callers can extract the written bytes.
	 */
	public ByteArrayOutputStream buffer = null;
	private DataOutputStream output = null;

	public DataWriter() {
		this.buffer = new ByteArrayOutputStream();
		this.output = new DataOutputStream(this.buffer);
	}

	public final void close() {
		try {
			// Closing a ByteArrayOutputStream has no effect on its contents; the bytes become
			// unreachable only when the field is nulled below.
			this.buffer.close();
			this.output.close();
		} 
		catch (Exception e) {
		}
		this.label = null;
		this.buffer = null;
		this.output = null;
	}

	public final void writeInt(int value) throws IOException {
		if (this.output == null) {
			throw new NullPointerException("{DataWriter} writeInt error, Stream is null");
		} 
		else {
			// Writes four bytes, big-endian, matching DataReader.readInt.
			this.output.writeInt(value);
		}
	}

	/**
	 * A null value is written as an empty string, so the record stays whole. writeUTF throws on
	 * strings longer than 65535 encoded bytes.
	 */
	public final void writeString(String value) throws IOException {
		if (this.output == null) {
			throw new NullPointerException("{DataWriter} writeString error, Stream is null");
		} 
		else {
			this.output.writeUTF(null == value ? "" : value);
		}
	}
}
