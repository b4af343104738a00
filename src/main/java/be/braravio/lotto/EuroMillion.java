/*
 * Reads draw results for a five-number, two-star game from an RSS feed, stores them as draw
 * records, and scores a user's grid against a draw. getLottoList parses feed items into the
 * m_lottoList cache, which getListLotto and getLotto fill on first use. The constructor runs
 * insertTirage, so creating an instance fetches the feed and writes every parsed draw to the
 * database. verifLottoGrid counts matches, gets the prize through getGainLotto and internalPrice,
 * and records a Gains row.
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

public class EuroMillion implements LottoInterface{

	final String EUROURL ="http://www.loterie-nationale.be/FR/RSS/euromillions.xml";
	private List<Lotto> m_lottoList=new ArrayList<Lotto>();


	public EuroMillion()
	{
		insertTirage();
		
	}
	
	/**
	 * Each cached draw becomes a Results of type 1 with a fixed joker value and goes to
	 * AtoutLotto.Db.insertTirage. An empty feed inserts nothing.
	 */
	public void insertTirage()
	{
		List<Lotto>lottoList = getListLotto();
		for (int i=0;i < lottoList.size();i++)
		{
			Lotto lotto = lottoList.get(i);

			Results results = new Results();
			results.setType(1);
			results.setN1(lotto.getN1());
			results.setN2(lotto.getN2());
			results.setN3(lotto.getN3());
			results.setN4(lotto.getN4());
			results.setN5(lotto.getN5());
			results.setS1(lotto.getS1());
			results.setS2(lotto.getS2());
			results.setJoker("123");
			results.setDate(lotto.getDate());
			AtoutLotto.Db.insertTirage(results);

		}		
	}
	
	@Override
	public Joker getJoker(String pm_date) {
		return null;
	}

	/**
	 * For each item, the title text minus its first 12 characters is the date, and the description
	 * text minus its first 65 characters holds numbers and stars. An item lacking either element
	 * reuses the previous item's value.
	 */
	private void getLottoList() {
		String szNewDate, listNumber="", listStar,dateLotto="";
		Document xmlDoc= Tools.getXmlDoc(EUROURL);
		if (xmlDoc != null){
			NodeList resultList = xmlDoc.getElementsByTagName("item");
			
			for (int i=0;i<resultList.getLength();i++)
			{
				Node curItem = resultList.item(i);
				NodeList itemDetailList = curItem.getChildNodes();			
		       	for (int j=0;j < itemDetailList.getLength();j++)
		   		{
		   			Node curItemDetail = itemDetailList.item(j);
		   			
		   			if (curItemDetail.getNodeType() == Node.ELEMENT_NODE )
		   			{
		   				
			   			if (curItemDetail.getNodeName().compareTo("title") == 0)
			   			{
			   				dateLotto=curItemDetail.getFirstChild().getNodeValue().substring(12);
			   			}
		   				if (curItemDetail.getNodeName().compareTo("description") == 0)
		   				{
		   					listNumber=curItemDetail.getFirstChild().getNodeValue().substring(65);
		   				}
		   			}			
		   		}
		       	
		        listNumber = listNumber.replace(" ", "");
		        
		        // dd/MM/yyyy -> yyyy/MM/dd
		        szNewDate = dateLotto.substring(6)+("/")+dateLotto.substring(3, 5)+("/")+dateLotto.substring(0, 2);
		        
		        // Text from 8 characters after the Etoiles marker is the star pair. The numbers
		        // before it get a trailing dash so each of the five ends on one, e.g.
		        // "3-14-22-35-41Etoiles:2-9" gives numbers "3-14-22-35-41-" and stars "2-9".
		        listStar=listNumber.substring(listNumber.indexOf("Etoiles")+8);
		        listNumber=listNumber.substring(0, listNumber.indexOf("Etoiles"))+"-";
		        
		        
		        int result [] = new int[5];
		        
		        // Each pass parses up to the next dash and drops that part, so exactly five
		        // numbers are read.
		        for (int k=0;k < 5;k++)
		        {
		        	result[k] = Integer.parseInt(listNumber.substring(0, listNumber.indexOf("-")));
		            listNumber = listNumber.substring(listNumber.indexOf("-")+1);
		        	
		        }
		        
	        	Lotto lotto = new Lotto();
	        	lotto.setN1(result[0]);
	        	lotto.setN2(result[1]);
	        	lotto.setN3(result[2]);
	        	lotto.setN4(result[3]);
	        	lotto.setN5(result[4]);
	        	lotto.setS1(Integer.parseInt(listStar.substring(0, listStar.indexOf("-"))));
	        	lotto.setS2(Integer.parseInt(listStar.substring(listStar.indexOf("-")+1)));
	        	lotto.setDate(szNewDate);

	        	m_lottoList.add(lotto);

			}
 
 		} 		

	}

	@Override
	public List<Lotto> getListLotto() {

		if (m_lottoList.size() == 0) getLottoList();
		return (m_lottoList);
	}
	
	@Override
	public Lotto getLotto(String pm_date) {
		Lotto lotto;

		// The feed is fetched while nothing is loaded yet, as in getListLotto.
		if (m_lottoList.size() == 0) 
		{
			getLottoList();
		}
		// Dates compare as exact strings, so pm_date must use the yyyy/MM/dd form built in
		// getLottoList. No match returns null.
		for (int i = 0 ; i < m_lottoList.size();i++)
		{
			lotto = m_lottoList.get(i);
			if (lotto.getDate().compareTo(pm_date) == 0)
			{
				return (lotto);
			}
		}
		return null;

	}

	@Override
	public String getGainJoker(String pm_nb, String pm_date) {
		return null;
	}

	/**
	 * Finds the table row whose first cell is pm_nb and whose star cell matches pm_nbstar. It then
	 * takes the fourth "borderCellRB" cell after it as the price. Returns "0" when no row matches.
	 */
	private String internalPrice(String buffer, int pm_nb,int pm_nbstar)
	{
		int curPos=0,stopPos=0;
		String szPrice="0",search;
		boolean bOK=false;

		
		// Each pass finds the next row starting with pm_nb and checks the single character 62
		// positions past that cell against pm_nbstar. It then cuts the buffer there so the next
		// search starts beyond this row. When no row is found, curPos is negative and the price
		// stays "0".
		do {
			search ="<td class=\"bgCellLeft\">"+String.valueOf(pm_nb)+"</td>";
			curPos = buffer.indexOf(search);
			if (curPos < 0) break;


			curPos = curPos +search.length() +62;
		
			if (buffer.substring(curPos, curPos+1).compareTo(String.valueOf(pm_nbstar)) == 0) bOK=true;
		
			buffer = buffer.substring(curPos);
		}while ((bOK == false));


		if (curPos > 0)
		{
			// The buffer now starts at the matched row's star count, so the cells are searched
			// from its start.
			curPos = buffer.indexOf("borderCellRB\">");
			curPos = curPos+14;
			curPos = buffer.indexOf("borderCellRB\">", curPos);
			curPos = curPos+14;
			curPos = buffer.indexOf("borderCellRB\">", curPos);
			curPos = curPos+14;
			curPos = buffer.indexOf("borderCellRB\">", curPos);
			curPos = curPos+14;
			stopPos= buffer.indexOf("&nbsp;&euro;</td>", curPos);
			szPrice = buffer.substring(curPos, stopPos);
			szPrice = szPrice.replaceAll("\\.", ""); // For thousands separator
			szPrice = szPrice.replaceAll(",", "."); // For decimal separator
		}

		return (szPrice);

	}	
	
	@Override
	public String getGainLotto(String pm_nb, String pm_date) {
		return null;
	}
	
	public String getGainLotto(int pm_nb, int pm_nbstar, String pm_date)
	{
		// The stored yyyy/MM/dd date is rearranged for the query, e.g. "2010/03/05" becomes
		// "05/03/2010".
		String url = "http://www.loterie-nationale.be/FR/Jouer_et_Gagner/Jeux_de_tirage/Euromillions/Results/previousresults.aspx?date="+pm_date.substring(8)+"/"+pm_date.substring(5,7)+"/"+pm_date.substring(0,4);
		return internalPrice(Tools.getBuffer(url), pm_nb,pm_nbstar);
	}

	@Override
	public int verifLottoGrid(Grid grid, Results result, User pm_user) {

	    /* EURO MILLIONS VARIABLES */
	    int lgrid [] = new int[10];
	    int lgridStar [] = new int[12];
	    int lresult [] = new int[10];
	    int lresultStar [] = new int[2];
	    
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
	
	lgridStar[0] = grid.getS1();
	lgridStar[1] = grid.getS2();
	lgridStar[2] = grid.getS3();
	lgridStar[3] = grid.getS4();
	lgridStar[4] = grid.getS5();
	lgridStar[5] = grid.getS6();
	lgridStar[6] = grid.getS7();
	lgridStar[7] = grid.getS8();
	lgridStar[8] = grid.getS9();
	lgridStar[9] = grid.getS10();
	lgridStar[10] = grid.getS11();

	lresult[0]=result.getN1();
	lresult[1]=result.getN2();
	lresult[2]=result.getN3();
	lresult[3]=result.getN4();
	lresult[4]=result.getN5();
	
	lresultStar[0]=result.getS1();
	lresultStar[1]=result.getS2();
	int i,j,nbFound=0,nbFoundStar=0;
	// All ten grid slots are compared with the five drawn numbers, and the first eleven star slots
	// with the two drawn stars, so a repeated grid value counts each time.
	for (i=0;i<10;i++)
	{
		for (j=0;j < 5;j++)
		{
			if (lgrid[i] == lresult[j]) nbFound++;
		}
		
	}
	for (i=0;i<11;i++)
	{
		for (j=0;j < 2;j++)
		{
			if (lgridStar[i] == lresultStar[j]) nbFoundStar++;
		}
	}
	double price = 0;
	// A prize is looked up only for at least three numbers, two numbers with a star, or one number
	// with two stars. For example, 2 numbers and 0 stars keeps price 0.
	if (nbFound > 2 || 
			(nbFound == 2 && nbFoundStar > 0) || 
			(nbFound == 1 && nbFoundStar > 1))
	{
		price=Double.parseDouble(getGainLotto(nbFound, nbFoundStar, result.getDate()));
	}
    // A Gains row is inserted for every checked grid, zero-prize ones included, with the joker
    // fields set to zero.
    Gains gain = new Gains();
	// Update verif table's gains
    gain.setGridFk(grid.getId());
    gain.setUserFk(pm_user.getId());
    gain.setJokerGains(0d);
    gain.setJokerNb(0);
    gain.setLottoGains(price);
    gain.setTirage(result.getDate());
    gain.setLottoNb(String.valueOf(nbFound));
    gain.setStarNb(nbFoundStar);
	AtoutLotto.Db.insertGains(gain);

	return (nbFound);

	}

	@Override
	public void verifJoker(Results lastTirage, User pm_user) {

	}




}
