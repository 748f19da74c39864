package mhk.audio.filters;

import java.util.Arrays;

/**
 * Double-precision FIR filter with an unscaled output. i, j and y are instance scratch fields, so
 * one instance must not be used from several threads.
 */
public class DoubleFIRFilter {
   
   private int state = 0; /* Index into array where next input sample of filtered data is saved - initialised to zero*/
   private int ntaps; /* No of taps in filter */
   private int i;  /* variables used in calculation */
   private int j;
   private double y; 
   private double [] x; /* array containing the input to the filter */
   private double [] b ; /* Filter coefficients */

   public DoubleFIRFilter(double [] coeff) {
	   
      // The coefficients are cloned, so later changes to the caller's array do not affect the
      // filter. An empty array makes filter throw.
      b = coeff.clone();
      ntaps = b.length;
      x = new double [ntaps];
      Arrays.fill(x, 0.0);
   }
   
   public double filter(double input) {
      
      /* Put input in array */
      x[state] = input;
      
      /* Calculate y */
      y  = 0.0;
	
	  // The newest sample sits at state and is weighted by b[0]. The first loop runs to the buffer
	  // end, then the second wraps to index 0.
	  j = state;
	  
	  i = 0 ;
	  
      while (j < ntaps)	     
      {
	 	y = y + b[i] * x[j]; 
	 	i++;
	 	j++;
			
      }
      j = 0 ;
	
      while (i < ntaps) 
      {
	 	y = y + b[i] * x[j];
	 	i++;
	 	j++;
      }
      
      /* Update state */
      state = (state + ntaps - 1)%ntaps; 
      
      return y;
      
      
   }
   
   public static void main(String [] args) {
	   
	   int filterSize = 1000;
	   int sampleSize = 100000;
	   
	   double [] filterValues = new double[filterSize];
	   
	   for (int i = 0; i < filterSize; i++)
	   {
		   filterValues[i] = 1.0f * i;
	   }
	   
	   DoubleFIRFilter firFilter = new DoubleFIRFilter(filterValues);
		  	   
	   long timeBefore = System.currentTimeMillis();
	   
	   for (int i = 0; i < sampleSize; i++)
	   {
		   firFilter.filter(i);
	   }
	   
	   long timeAfter = System.currentTimeMillis();
	   
	   // 1000 taps times 100000 samples is 1e8 multiply-adds, which fits in an int.
	   System.out.println("Instructions per second: " + (int)((filterSize * sampleSize) / ((timeAfter - timeBefore) / 1000.0)));
	   
	   
   }

} // end class
