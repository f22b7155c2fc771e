/*
 * Implements the engine interface by forwarding each call, by method name and arguments, to a
 * StreamObjectStub and casting the reply to the declared return type. The byte-array commands for
 * engEvalString and engOpen get a trailing zero byte first, and dispose releases the stub only
 * when one was given.
 */
package jaltalio;

import com.garravik.module.matlab.eng.IMatlabEngine;
import com.garravik.module.matlab.internal.objectstream.ObjectStreamException;
import com.garravik.module.matlab.internal.objectstream.StreamObjectStub;

import java.io.Serializable;

public class EngineStreamAdapter implements IMatlabEngine {
   private StreamObjectStub stub = null;

   public EngineStreamAdapter(StreamObjectStub quackObjectStub) {
      this.stub = quackObjectStub;
   }
   
   @Override
   public Integer engClose() throws ObjectStreamException {
      // A reply of any other type fails this cast with a ClassCastException.
      return (Integer)stub.invoke("engClose");
   }

   @Override
   public Integer engEvalString(final byte[] cmd) throws ObjectStreamException {
      final byte[] cmdNullTerminated = withNullTerminator(cmd);
      return (Integer)stub.invoke("engEvalString", new Serializable[] { cmdNullTerminated });
   }

   @Override
   public Long engOpen(final byte[] startCmd, final Boolean startEngine) throws ObjectStreamException {
      return (Long)stub.invoke("engOpen", withNullTerminator(startCmd), startEngine);
   }

   @Override
   public void engOutputBuffer() throws ObjectStreamException {
      stub.invoke("engOutputBuffer");
   }

   @Override
   public byte[] getOutputBuffer() throws ObjectStreamException {
      return (byte[])stub.invoke("getOutputBuffer");
   }

   @Override
   public Integer init(final String matlabRoot, final Boolean useJVM) throws ObjectStreamException { 
      return (Integer)stub.invoke("init", matlabRoot, useJVM);
   }

   @Override
   public void dispose() throws ObjectStreamException {
      if(stub != null)
         stub.dispose();
   }

   /**
    * Returns a copy one byte longer whose last byte is 0, so {0x61, 0x62} becomes {0x61, 0x62, 0};
    * the input array is left as it was.
    */
   private byte[] withNullTerminator(final byte[] data) {
      final byte[] result = new byte[data.length+1];
      System.arraycopy(data, 0, result, 0, data.length);
      result[result.length-1] = 0;
      return result;
   }
}
