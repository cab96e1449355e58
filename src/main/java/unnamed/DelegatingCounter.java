/*
 * A stateless BitSource whose three methods all forward to the shared static BitSource.delegate.
 */
package unnamed;

import java.io.Serializable;

public final class DelegatingCounter extends BitSource implements Serializable {

   @Override // unnamed.BitSource
   public final int next(int numBits) {
      return BitSource.delegate.next(numBits);
   }

   @Override // unnamed.BitSource
   public final int bits() {
      return BitSource.delegate.bits();
   }

   @Override // unnamed.BitSource
   public final int range(int origin, int bound) {
      return BitSource.delegate.range(origin, bound);
   }

   public DelegatingCounter() {
      super(0);
   }
}
