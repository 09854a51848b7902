/*
 * Decodes ints and modified-UTF-8 strings from a byte array in the format DataOutputStream writes,
 * which is how DataWriter output is read back. Reads must follow the write order. After close,
 * each read throws NullPointerException.
 */
package pelvirex.services.data;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public final class DataReader{
		private String name = null;
		private DataInputStream input = null;

		public DataReader(String name, byte[] data){
			this.name = name;
			ByteArrayInputStream bi = new ByteArrayInputStream(data);
			this.input = new DataInputStream(bi);
		}

		public final void close(){
			this.name = null;
			try {
				if (input != null){
					this.input.close();
				}
				this.input = null;
			} catch (Exception ex){
			}
		}

		public final int readInt() throws IOException{
			if (this.input == null){
				throw new NullPointerException("readInt error.");
			}
			else {
				// Reads four bytes, big-endian, and throws EOFException if fewer remain.
				return this.input.readInt();
			}
		}

		public final String readString() throws IOException{
			if (this.input == null){
				throw new NullPointerException("readString error.");
			}
			else {
				// Reads a two-byte length and then that many encoded bytes.
				return this.input.readUTF();
			}
		}
}
