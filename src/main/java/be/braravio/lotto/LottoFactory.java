/*
 * Creates LottoInterface implementations by loading a class by name at run time and calling its
 * no-argument constructor. On a reflection failure the stack trace is printed and null is
 * returned, so callers must check for null.
 */
package be.braravio.lotto;

public class LottoFactory {
	
	public static LottoInterface LottoBelgiumService() {	
		
		LottoInterface li;
		
		try {
			// Building LottoBelgium fetches its feeds and writes draws, so this call does network
			// and database work.
			li = (LottoInterface) Class.forName("be.braravio.lotto.LottoBelgium").newInstance();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			li = null;
		} catch (InstantiationException e) {
			e.printStackTrace();
			li = null;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			li = null;
		}
		return li;		
	}
	
	public static LottoInterface EuroMillionService() {	
		
		LottoInterface li;
		
		try {
			li = (LottoInterface) Class.forName("be.braravio.lotto.EuroMillion").newInstance();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			li = null;
		} catch (InstantiationException e) {
			e.printStackTrace();
			li = null;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			li = null;
		}
		return li;		
	}
}
