/*
 * Saves the category map BizRegistry.bizMap as one binary record under the key "storeinfo" and
 * reads it back, so pages built on this activity can reuse cached businesses without a new
 * request. saveStoreInfo and loadStoreInfo share one field layout and must change together. Each
 * opens the shared StoreHolder on first use, closes it in its finally block, and only prints
 * exceptions instead of passing them to the caller.
 */
package pelvirex.services.car;

import android.app.Activity;

import pelvirex.services.data.Biz;
import pelvirex.services.data.BizRegistry;
import pelvirex.services.data.DataReader;
import pelvirex.services.data.DataWriter;
import pelvirex.services.data.StoreHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

public class HBaseActivity extends Activity
{
	private StoreHolder storeDb = null;
	
	// Record layout: key, length, category count, then per category its name, entry count and entries.
	public final void saveStoreInfo() 
	{
		if (null == storeDb)
		{
			storeDb = new StoreHolder(this, "services.db", "hck");
		}
		try
		{
			storeDb.getStore().remove("storeinfo");

			DataWriter dw = new DataWriter();
			dw.writeString("storeinfo");
			
			byte[] data = new byte[0];
			if (null != dw.buffer)
			{
				data = dw.buffer.toByteArray();
				
				if (null == data)
				{
					data = new byte[0];
				}
			}
			// Holds the byte count written so far plus 4, so a key that encoded to 11 bytes gives
			// 15.
			dw.writeInt(data.length + 4);
			
			Set biztypes = BizRegistry.bizMap.keySet();
			
			dw.writeInt(biztypes.size());
			Iterator typesIt = biztypes.iterator();
			
			while (typesIt.hasNext())
			{
				String temp = (String)typesIt.next();
				dw.writeString(temp);

				ArrayList bizarray = (ArrayList)BizRegistry.bizMap.get(temp);

				// A null or empty list still writes a zero count, which keeps the header count in
				// step with the categories the reader loops over.
				if (null == bizarray || 0 >= bizarray.size())
				{
					dw.writeInt(0);
					continue;
				}
				
				int h = bizarray.size();
				dw.writeInt(h);

				for (int i = 0; i < h; ++i)
				{
					((Biz)bizarray.get(i)).writeTo(dw);
				}
			}
			
			dw.buffer.close();
			
			storeDb.getStore().save("storeinfo", dw.buffer.toByteArray());

			dw.close();
		}
		catch (Exception x)
		{
			x.printStackTrace();			
		}
		finally
		{
			storeDb.close();
		}		
	}
		
	public final void loadStoreInfo() 
	{
		if (null == storeDb)
		{
			storeDb = new StoreHolder(this, "services.db", "hck");		
		}
		
		try
		{
			byte[] content = storeDb.getStore().load("storeinfo");

			if (null != content && 0 < content.length)
			{				
				DataReader dr = new DataReader("", content);

				// The key and length fields are read first, in the order saveStoreInfo wrote them,
				// so the reader then sits on the category count.
				String temp = dr.readString();
				int capacity = dr.readInt();

				int h = dr.readInt();

				for (int i = 0; i < h; ++i)
				{
					temp = dr.readString();

					ArrayList list = (ArrayList)BizRegistry.bizMap.get(temp);
					int w = dr.readInt();

					// Loaded entries merge into any list already cached for the category through
					// BizRegistry.addUnique, and a new list is created only when none exists.
					if (null == list)
					{
						list = new ArrayList();
					}
					for (int j = 0; j < w; ++j)
					{
						Biz biz = new Biz();

						biz.readFrom(dr);

						BizRegistry.addUnique(list, biz);
					}
					BizRegistry.bizMap.put(temp, list);
				}
				dr.close();	
			}
		}
		catch (Exception x)
		{
			x.printStackTrace();			
		}
		finally
		{
			storeDb.close();
		}				
	}
}
