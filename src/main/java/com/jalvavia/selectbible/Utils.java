/*
 * Helpers that turn short digit strings into numbers and pad numbers to two characters.
 */
package com.jalvavia.selectbible;

public class Utils {
	public static int convertStringNum2int(String mstrverse){
		int nVerse;
        int str_length = mstrverse.length();
        if (str_length > 3) {
            nVerse = 1; // 잘못된 값일경우 --> 1장혹은 1절 
        }else{
        	if(str_length == 1){
        		// 48 is the character code of '0', so each digit's value is its character minus
        		// 48; "123" gives 1*100 + 2*10 + 3 = 123.
        		nVerse = mstrverse.charAt(0) - 48;
        	}else if(str_length == 2){
        		nVerse = (mstrverse.charAt(0) - 48) * 10 + (mstrverse.charAt(1) - 48);
        	}else{ // three digits
        		nVerse = (mstrverse.charAt(0) - 48) * 100 + (mstrverse.charAt(1) - 48) * 10 
        	           + (mstrverse.charAt(2) - 48);
        	}
        }
        return nVerse;
    }
	
	public static String convertIntTo2NumString(int num) {
		String tmp = Integer.toString(num);
    	// Only one-character results are padded, so 7 becomes "07" while 12 and -5 are returned
    	// unchanged.
    	if(tmp.length() == 1)
    		tmp = '0'+ tmp;
		
		return tmp;
	}
}
