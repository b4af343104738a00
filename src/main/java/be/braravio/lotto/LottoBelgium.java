/*
 * Loads draw results and joker numbers from two RSS feeds, stores each draw through AtoutLotto.Db,
 * and scores a user's grids and joker number against a stored draw. The constructor parses the
 * draw feed into m_lottoList and writes one Results row per draw, taking that draw's joker from
 * m_jokerList, which is filled lazily from the joker feed. Both lists act as caches: they are
 * loaded only when empty or, for jokers, when a date is missing. Prize amounts are read from a
 * results web page for the draw's date, and each check writes a Gains record.
 */
package be.braravio.lotto;

import be.braravio.lotto.entity.Gains;
import be.braravio.lotto.entity.Grid;
import be.braravio.lotto.entity.Joker;
import be.braravio.lotto.entity.Lotto;
import be.braravio.lotto.entity.Results;
import be.braravio.lotto.entity.User;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LottoBelgium implements LottoInterface {
    
    /**
     * Feeds read with Tools.getXmlDoc; each item element in them is handled as one draw.
     */
    final String JOKERURL = "http://www.lotto.be/FR/RSS/joker.xml";
    final String LOTTOURL = "http://www.lotto.be/FR/RSS/lotto.xml";
	
    /**
     * Caches filled by getJokerList and getLottoList; entries are only appended, never removed,
     * and their dates are held as yyyy/mm/dd strings.
     */
    private List<Joker> m_jokerList; 
    private List<Lotto> m_lottoList; 

    public LottoBelgium() {
   
        m_jokerList = new ArrayList<Joker>();
        m_lottoList = new ArrayList<Lotto>();
               
        // Construction therefore fetches the draw feed, fetches the joker feed as soon as one draw
        // exists, and writes every draw to the database.
        insertTirage();
    }

    public void insertTirage() {
        List<Lotto> lottoList = getListLotto();        
        
        for(int i=0;i<lottoList.size();i++) {
        	Lotto lotto = lottoList.get(i);
        	Results results = new Results();
        	
        	results.setType(0);
        	results.setN1(lotto.getN1());
        	results.setN2(lotto.getN2());
        	results.setN3(lotto.getN3());
        	results.setN4(lotto.getN4());
        	results.setN5(lotto.getN5());
        	results.setN6(lotto.getN6());
        	results.setCompl(lotto.getCompl());
        	
        	
        	String dateLotto = lotto.getDate();
        	results.setDate(dateLotto);
        	
        	Joker joker = getJoker(dateLotto);
        	// A missing joker leaves the field null, which verifJoker later detects and fills in.
        	results.setJoker(joker == null ? null : joker.getJoker());
        	
        	AtoutLotto.Db.insertTirage(results);        	
        }
        
	}

    /**
     * Appends one Joker per feed item to m_jokerList, taking the date from the title text and the
     * digits from the description text; nothing is added when the feed cannot be read.
     */
    private void getJokerList() {
    	String dateJoker = "",joker = "";
    	Document xmlDoc;
    	Node curItemDetail;  
    	Joker jokerObj;
    	
    	xmlDoc = Tools.getXmlDoc(JOKERURL);

        if(xmlDoc != null) {
   		
            NodeList itemList = xmlDoc.getElementsByTagName("item");
          
     
            
            for(int curItemNb=0;curItemNb<itemList.getLength();curItemNb++) {
            
                
              Node curItem = itemList.item(curItemNb);
              NodeList itemDetailList = curItem.getChildNodes();  
              
            for (int curItemDetailNb=0;curItemDetailNb<itemDetailList.getLength();curItemDetailNb++) {
                curItemDetail = itemDetailList.item(curItemDetailNb);
                
                if (curItemDetail.getNodeType() == Node.ELEMENT_NODE) {
                	if (curItemDetail.getNodeName().compareTo("title") == 0) {
                    
                    	// The text left after the first 12 characters must be a dd/mm/yyyy date,
                    	// because the reordering below slices it at fixed positions.
                    	dateJoker = curItemDetail.getFirstChild().getNodeValue().substring(12);                    	
                    	                	
                	}
                    
                	if (curItemDetail.getNodeName().compareTo("description") == 0) {
                       joker = curItemDetail.getFirstChild().getNodeValue().substring(57);
                       
                     
                	}
                }
            }
           
            // Strips the separators so the digits form one string: "1 - 2 - 3 - 4 - 5 - 6 / 7"
            // becomes "123456 / 7" and then "1234567", the seven characters verifJoker requires.
            joker = joker.replaceAll(" - ", "");
            joker = joker.replaceAll(" / ", "");
           
            
            
            jokerObj = new Joker();
            // Turns dd/mm/yyyy into yyyy/mm/dd, the form used for every stored and compared date:
            // characters 6 onward give the year, 3 to 5 the month, 0 to 2 the day.
            String szNewDate = dateJoker.substring(6) + "/" + dateJoker.substring(3, 5) +"/" + dateJoker.substring(0, 2);            
            
            jokerObj.setDate(szNewDate);
            jokerObj.setJoker(joker);
            
            m_jokerList.add(jokerObj);
      
        }
         
        }
    }
    
    /**
     * Linear search by exact string equality of the date; returns the first match or null.
     */
    private Joker findJoker(String pm_date) {
            	 
        Joker joker;
    	
    	for(int i=0; i< m_jokerList.size(); i++) {
    		joker = m_jokerList.get(i);
    		if (joker.getDate().compareTo(pm_date) == 0) {
    			return joker;
    		}
    	}
    	
    	return null;
    }
    
    /**
     * On a miss the feed is loaded again and its items are appended before a second search, so a
     * joker published after the first load can still be found. Items that appear twice are
     * harmless because findJoker returns the first match.
     */
    public Joker getJoker(String pm_date) {
        if (m_jokerList.size() == 0) {
            getJokerList();
        }
    	Joker joker = findJoker(pm_date);
    	
    	if (joker == null) {
    	    getJokerList();	
    	}    	
    	
    	return findJoker(pm_date);
    	
    }    
    
    
    /**
     * Parses the draw feed in the same way as getJokerList and appends one Lotto per item, holding
     * six numbers and a complementary number.
     */
    private void getLottoList() {
    	String dateLotto = "",listNumber = "";
    	
    	Document xmlDoc;
    	Node curItem;  
    	Lotto lotto;
    	
    	
    	xmlDoc = Tools.getXmlDoc(LOTTOURL);

        if(xmlDoc != null) {
   		
            NodeList itemList = xmlDoc.getElementsByTagName("item");
            
           
            for(int curItemNb=0;curItemNb<itemList.getLength();curItemNb++) {
            
                
              curItem = itemList.item(curItemNb);
              NodeList itemDetailList = curItem.getChildNodes();  
              
            for (int curItemDetailNb=0;curItemDetailNb<itemDetailList.getLength();curItemDetailNb++) {
                Node curItemDetail = itemDetailList.item(curItemDetailNb);
                
                if (curItemDetail.getNodeType() == Node.ELEMENT_NODE) {
                	if (curItemDetail.getNodeName().compareTo("title") == 0) {
                    
                    	dateLotto = curItemDetail.getFirstChild().getNodeValue().substring(12);                    	
                    	                	
                	}
                    
                	if (curItemDetail.getNodeName().compareTo("description") == 0) {
                		listNumber = curItemDetail.getFirstChild().getNodeValue().substring(57);
                      
                     
                	}
                }
            }
            
            // With spaces removed the description reads like "3-12-18-25-33-41/7", so the
            // complementary is the number after the slash, 7 here.
            listNumber = listNumber.replace(" ", "");
           
                     
            
            int complNumber = Integer.parseInt(listNumber.substring(listNumber.indexOf("/") + 1)); 
            
            
            String szNewDate = dateLotto.substring(6) + "/" + dateLotto.substring(3, 5) +"/" + dateLotto.substring(0, 2);            
            
            // Cutting at the slash and adding a dash gives "3-12-18-25-33-41-", so each of the six
            // passes below finds a dash after its number; the sixth pass leaves an empty string.
            listNumber = listNumber.substring(0, listNumber.indexOf("/")) + "-";
            
            
            int[] result = new int[6];
            for(int no=0;no<6;no++) {
            	result[no] = Integer.parseInt(listNumber.substring(0, listNumber.indexOf("-")));
            	
            	listNumber = listNumber.substring(listNumber.indexOf("-") + 1);
            }            
            
           
            lotto = new Lotto();
            lotto.setN1(result[0]);
            lotto.setN2(result[1]);
            lotto.setN3(result[2]);
            lotto.setN4(result[3]);
            lotto.setN5(result[4]);
            lotto.setN6(result[5]);
            lotto.setCompl(complNumber);
            lotto.setDate(szNewDate);
            
            m_lottoList.add(lotto);
            
      
        }
         
        }
    }
    
    
    
    /**
     * Fetches the feed only on first use; later calls return the same list object, not a copy.
     */
    public List<Lotto> getListLotto() {
    	if (m_lottoList.size() == 0) {
    		getLottoList();
    	}
    	return m_lottoList;    	
    }
    
    /**
     * Same lazy load, then a linear search by exact yyyy/mm/dd date; returns null when no draw has
     * that date.
     */
    public Lotto getLotto(String pm_date) {
    	Lotto lotto;
    	
    	if (m_lottoList.size() == 0) {
    		getLottoList();
    	}
    	
    	
    	for(int i=0; i< m_lottoList.size(); i++) {
    		lotto = m_lottoList.get(i);
    		if (lotto.getDate().compareTo(pm_date) == 0) {
    			return lotto;
    		}
    	}
    	
    	return null;
    }
    
    /**
     * Finds the table row whose left cell is pm_nb, skips two "borderCellRB\">" cells (14
     * characters each) and reads the amount before "&nbsp;&euro;". European format becomes
     * decimal: "1.234,50" gives "1234.50". Returns "0" when the row is not found.
     */
    private String internalPrice(String buffer, String pm_nb) {
    	int iEndPos,curPos;
    	String szPrice = "0";


    	curPos = buffer.indexOf("<td class=\"bgCellLeft\">" + pm_nb + "</td>");

    	if (curPos > 0) {
    		curPos = buffer.indexOf("borderCellRB\">", curPos) + 14;
    		curPos = buffer.indexOf("borderCellRB\">", curPos) + 14;

    		iEndPos = buffer.indexOf("&nbsp;&euro;</td>",curPos);
    		szPrice = buffer.substring(curPos,iEndPos).replaceAll("\\.","").replaceAll(",", ".");
    	}
    	return szPrice;
    }
    
    public String getGainLotto(String pm_nb, String pm_date) {
    	// pm_date must be yyyy/mm/dd; it is rebuilt as dd/mm/yyyy for the page's date parameter,
    	// and pm_nb is the rank label that internalPrice matches.
    	String buffer = Tools.getBuffer("http://www.lotto.be/FR/Jouer_et_Gagner/Jeux_de_tirage/Lotto/Results/previousresults.aspx?date="  + pm_date.substring(8) + "/" + pm_date.substring(5, 7) + "/" + pm_date.substring(0, 4));
    	return internalPrice(buffer,pm_nb); 
    }
    
    public String getGainJoker(String pm_nb, String pm_date) {
    	// Same date conversion for the joker page; here pm_nb is the count of matching trailing
    	// digits.
    	String buffer = Tools.getBuffer("http://www.lotto.be/FR/Jouer_et_Gagner/Jeux_de_tirage/Joker/Results/previousresults.aspx?date=" + pm_date.substring(8) + "/" + pm_date.substring(5, 7) + "/" + pm_date.substring(0, 4));
    	return internalPrice(buffer,pm_nb);
    }    
    

	/**
	 * Counts how many of the 14 grid numbers equal one of the six drawn numbers, then checks the
	 * complementary and looks up the prize. It always stores a Gains row, even when there is no
	 * prize (rank "0", amount 0), and returns the match count.
	 */
	public int verifLottoGrid(Grid grid, Results result, User pm_user) {
    	int[] lgrid,lresult;
    	
    	lgrid = new int[14];
    	lresult = new int[7];
    	
    	lgrid[0] = grid.getN1();
    	lgrid[1] = grid.getN2();
    	lgrid[2] = grid.getN3();
    	lgrid[3] = grid.getN4();
    	lgrid[4] = grid.getN5();
    	lgrid[5] = grid.getN6();
    	lgrid[6] = grid.getN7();
    	lgrid[7] = grid.getN8();
    	lgrid[8] = grid.getN9();
    	lgrid[9] = grid.getN10();
    	lgrid[10] = grid.getN11();
    	lgrid[11] = grid.getN12();
    	lgrid[12] = grid.getN13();
    	lgrid[13] = grid.getN14();
    	
    	lresult[0] = result.getN1();
    	lresult[1] = result.getN2();
    	lresult[2] = result.getN3();
    	lresult[3] = result.getN4();
    	lresult[4] = result.getN5();
    	lresult[5] = result.getN6();
    	
    	lresult[6] = result.getCompl();
    	
    	
    	
    	int nbFound = 0;
    	boolean bcompl = false;
    	String nbwin = "0";
    	
    	// Each grid slot is compared with the six main numbers only; index 6, the complementary,
    	// is tested on its own below.
    	for(int i=0; i< 14; i++) {
    		for(int j=0; j<6; j++) {
    			if (lgrid[i] == lresult[j]) {
    				nbFound++;	
    			}    			
    		}    		    	
    	}

    	// The complementary matters only from two matches upward, where it can make a two-match
    	// grid win or add "+" to the rank.
    	if (nbFound > 1) {
    		for(int j=0; j< 14; j++) {
    			if (lgrid[j] == lresult[6]) {
    				bcompl = true;
    			}
    		}
    	}

    	double price = 0;

    	// A prize needs three matches, or two plus the complementary. The label, such as "4+" or
    	// "3", is the row key looked up on the results page; six has no "+" rank.
    	if (nbFound > 2 || (nbFound == 2 & bcompl)) {
    		// For example, five matches without the complementary give "5", and five with it give
    		// "5+".
    		nbwin = String.valueOf(nbFound) + (bcompl && nbFound < 6 ? "+" : "");
    		// The amount comes from the results page for this draw's date; text that is not a
    		// number makes parseDouble throw NumberFormatException.
    		price = Double.parseDouble(this.getGainLotto(nbwin,result.getDate())); 
    	}

    
    	Gains gain = new Gains();
    	
    	// The joker fields stay zero here; joker winnings go in a separate row written by
    	// verifJoker with grid key -1.
    	gain.setGridFk(grid.getId());
    	gain.setUserFk(pm_user.getId());	
    	gain.setJokerGains(0d);
    	gain.setJokerNb(0);
    	gain.setLottoGains(price);
    	gain.setTirage(result.getDate());	
    	gain.setStarNb(0);
    	gain.setLottoNb(nbwin);	
    	
    	
    	AtoutLotto.Db.insertGains(gain);
    	
    	
    	return nbFound;
    	
    }
    
    
    /**
     * Scores the user's joker against the draw's joker and stores one joker Gains row per draw and
     * user. It does nothing when the user has no joker or one shorter than seven characters.
     */
    public void verifJoker(Results lastTirage, User pm_user) {   
       
       if (pm_user.getJoker() != null) {
    	   if (pm_user.getJoker().length() >= 7) {
    		   
    		   // A draw stored before its joker was known has a null joker; the joker is looked up
    		   // again and the draw is saved once more with it.
    		   if (lastTirage.getJoker() == null) {   			
    			   Joker joker = this.getJoker(lastTirage.getDate());
    			   if (joker != null && joker.getJoker() != null) {
    				   lastTirage.setJoker(joker.getJoker());
    				   AtoutLotto.Db.insertTirage(lastTirage);
    			   }			   		   
    		   }    		   

    		   if (lastTirage.getJoker() != null) {

    			   boolean bFound = true;
    			   int nbJoker = 0;

    			   // count how many trailing digits of the joker number match
    			   for(int j = 6; bFound && j >= 0; j--) {
    				   // Compares the suffixes that start at position j. Draw "1234567" and user
    				   // "9234567" match for j from 6 down to 1 and differ at 0, giving nbJoker 6.
    				   if (lastTirage.getJoker().substring(j).compareTo(pm_user.getJoker().substring(j)) == 0) {
    					   nbJoker++;    				   
    				   } else {
    					   bFound = false;
    				   }
    			   }


    			   Gains verifGains;
    			   // Grid key -1 marks the joker row, so an existing row means this draw was
    			   // already scored for the user and nothing is written.
    			   verifGains = AtoutLotto.Db.getGains(lastTirage.getDate(),pm_user.getId(),-1);

    			   if (verifGains == null) {

    				   double price = 0.0;
    				   // With no matching last digit there is no prize, and the page is not
    				   // fetched.
    				   if (nbJoker > 0) {
    					   price = Double.parseDouble(getGainJoker(String.valueOf(nbJoker),lastTirage.getDate()));
    				   }
    				   Gains gains = new Gains();
    				   gains.setGridFk(-1);
    				   gains.setUserFk(pm_user.getId());
    				   gains.setJokerGains(price);
    				   gains.setJokerNb(nbJoker);
    				   gains.setLottoNb("0");
    				   gains.setLottoGains(0.0);
    				   gains.setTirage(lastTirage.getDate());
    				   
    				   AtoutLotto.Db.insertGains(gains);

    			   }
    		   }
    		   
    	   }
       }
    	
    	
    }

}
