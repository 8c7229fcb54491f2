/*
 * Runs a full 4x4 grid game on a full-screen MIDP GameCanvas, with logo, title, language and sound
 * screens, a menu, timed rounds over three levels, a result screen and a stored best score. The
 * constructor reads the text, glyph and sprite tables from resource files, centres a fixed 176x220
 * play area on the screen, loads the first image set and starts the sound thread. Each
 * updateScreen call runs paint on the off-screen graphics. paint reads the key states, changes the
 * screen number goster and draws that screen. resimYoket clears every image slot so a loader can
 * refill them with either the menu set or the game set, and a Depo thread keeps the best score in
 * a RecordStore and copies it into buyuk.
 */
package app1;

import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

public class pickpickCanvas extends GameCanvas {
	
	/**
	 * Off-screen graphics of this GameCanvas; every screen draws here and shows only after
	 * flushGraphics, which is limited to the play area at sx, sy.
	 */
	Graphics g1;
	pickpick myMidlet;
	boolean pause = false;
	
	/**
	 * ch, idx, cur, sub and pos are shared scratch values: file readers, loops and drawing code
	 * all overwrite them. sub and pos also hold the language selection, so the menu resets them
	 * before opening that screen. zaman1 is the round length in frames and zaman2 the frames
	 * played so far.
	 */
	int basla, zaman1=500, zaman2, satir, bgx, bgy, ch, ctr, idx, cur, sub, pos, sel, textW, hv, tick;
	/**
	 * ses is 1 for sound on and 0 for off, dil1 is the language 0-3, and level runs 1-3. uc1 (font
	 * row) and uc2 (line height) come from dataYukle, and sx, sy centre the play area on a screen
	 * of scx by scy.
	 */
	int ortala=1, goster, bx1, by1, x1, y1, num1, num2, nm, sayi1, uc1, uc2, sx, sy, scx, scy, en, ses=1, dil1=0, level=1;
	/**
	 * goster is the current screen: 1 logo, 2 title, 3 language, 4 sound, 5 menu, 6 help, 7 about,
	 * 8 games, 9 high score, 10 playing, 11 result, and 20 while images reload. SesThread polls
	 * baslat for a player number. dur is 1 while a round is paused, bas1 becomes 1 once the sound
	 * screen has shown, and tip picks the sound route.
	 */
	int baslat, buyuk, sonuc, dur, bas1, durum, hiz=20, hiz1, pp, tip;
	String harf1 = "hello", bg1, bg2, bg3, s1, s2, s3, url = "http://portal.example/?partner=PARTNER_ID";
	/**
	 * num[sheet][digit] holds the x, y, width and height of digit glyphs in resim[2]; sheet 0
	 * matches renkliharf1 and sheet 1 matches renkliharf2, and num1 chooses between them. sayi is
	 * scratch space for the digits of one number.
	 */
	int num[][][], sayi[][];
	/**
	 * resim[0] is the background and resim[2] the digit sheet; im[group][frame] holds the sprites,
	 * filled by the loaders and cleared by resimYoket.
	 */
	Image resim[], im[][];
	Player p, p1, p2, p3, p4, p5;
	StringBuffer sb = new StringBuffer();
	Random r = new Random();
	byte[] data;
	/**
	 * vinyet holds icon positions and dizi the frame table from grafikdosyaOku. hedef1 is the
	 * round target, hedef2 the round score and puan the running total. cc and dd are the selected
	 * column and row (1-4). ee, ff, jj and kk are frame counters, and hh, ji and kl are cells that
	 * carry a special state. ycord is the menu row 0-7, ycord1 the result row 0-3 and ydown the
	 * games row 1-4.
	 */
	int vinyet[][], dizi[][][], oran, hedef1, hedef2, can, cc=1, dd=1, ky, ee, ff, gg, hh, hi, jj, ji, jh, kk, kl, ki, iyi1, iyi2, iyi3, cont, ycord=0, ycord1=0, ydown=1, puan;
	/**
	 * Rows 1-16 are the grid cells: [1] x, [2] y, [3] state 1-8 (sets the sprite and the score),
	 * [4] tick counted against hiz, [5] blink counter 1-20.
	 */
	int kut[][] = new int[30][8];
	String sesisim, sesisim1 = "/aamaymun01.wav", sesisim2 = "/aazap2.wav", sesisim3 = "/aazip.wav", sesisim4 = "/aazil.wav", sesisim5 = "/aazil2.wav";
	/**
	 * Started at the end of the constructor; startRound replaces it with a new thread if this one
	 * has ended.
	 */
	SesThread sThread = new SesThread(this);
	
	/**
	 * The order of calls matters. The text tables must be read before any yazdir call, and
	 * dataYukle must run before vinyetYukle, whose icon positions use scx, scy and bg1. The clip
	 * is set only when the play area differs from the screen. ses ends at 0, so sound stays off
	 * until the sound screen turns it on.
	 */
	public pickpickCanvas(pickpick m1) {
		super(true);
		myMidlet = m1;
		setFullScreenMode(true);
		g1 = getGraphics();
		s1 = "ABCÇDEFGĞHIİJKLMNOÖPQRSŞTUÜVWXYZ1234567890$€?-+*/&%()@,.''éèàùûùëïäß ";
		harfx = new int[3][89][4];
		dizin = new int[9];
		num = new int[3][15][6];
		sayi = new int[16][5];
		harf = new String[100];
		vinyet = new int[20][2];
		resim = new Image[3];
		im = new Image[20][50];
		harflerYukle();
		dosyaOku();
		dosyaOku1();
		grafikdosyaOku();
		dataYukle();
		vinyetYukle();
		puanYukle();
        sThread.start();
		goster=1;
		g1.setColor(0,0,0);
		g1.fillRect(0,0,getWidth(), getHeight());
    	if (bgx != scx || bgy != scy)  g1.setClip(sx, sy, bgx, bgy);
    	ses = 0;
	}
	
	// Images
	public void harflerYukle() {
		// Load errors are ignored and leave the slot null; num1 0 pairs the renkliharf1 sheet with
		// the num[0] digit rectangles.
		try {
			resim[1] = Image.createImage("/harfler.png");
			resim[2] = Image.createImage("/renkliharf1.png");
			num1 = 0;
		} catch (Exception ex) {
		}
	}
	
	String harf[];
	int harfx[][][];
	int dizin[];
	
	// Reads the text table for the four languages
	int texts[][][] = new int[4][][];
	/**
	 * Reads /pickpick_laflar.txt with one integer per line. The first line gives the number of
	 * entries per language. Each entry is a count line followed by that many glyph numbers, and
	 * after that many entries idx moves to the next of the four languages. A value is parsed only
	 * at a newline, so the last value needs one, and any error stops reading without a message.
	 */
	void dosyaOku () {
		ch = 0;
		idx = 0;
		cur = 0;
		sub = 0;
		pos = 0;
		satir = 0;
		ctr = 0;
		InputStream iStream = getClass().getResourceAsStream("/pickpick_laflar.txt");
		try {
			while( (ch=iStream.read()) != -1 ) {
				if(ch == '\n') {
					// The first line sizes the table as texts[4][pos].
					if (sub == 0) {
						pos = Integer.parseInt(sb.toString());
						texts = new int[4][pos][];
						sub++;
					} else {
						if (sub == 1) {
							// A count line allocates ctr+2 slots: slot 0 stays 0, slot 1 holds the
							// count, and slots 2 and up hold the 1-based glyph numbers that yazdir
							// and harfGenislik read.
							ctr = Integer.parseInt(sb.toString());
							texts[idx][cur] = new int[ctr+2];
						} 
						texts[idx][cur][sub] = Integer.parseInt(sb.toString());
						if (sub <= texts[idx][cur][1]) {
							sub++;
						} else {
							sub = 1;
							cur++;
							if (cur == pos) {
								idx++;
								cur = 0;
							}
						}	
					}
					
					sb.delete(0,sb.length());
				}
				else {
					// Carriage returns are dropped so files with CRLF line ends parse the same
					// way.
					if(ch != '\r')
					sb.append((char)ch);
				}
			}
		} catch (Exception ex){
		} finally { try { iStream.close(); } catch (Exception ex) {} }
	}
	
	
	//	Letter names and their coordinates, one value per line
	void dosyaOku1 () {
		int lineNo = 0, rowIdx = 0, colIdx = 0, valIdx = 0;
		StringBuffer sb = new StringBuffer();
		InputStream iStream = getClass().getResourceAsStream("/harfkoordinatlar.txt");
		try {
			int ch;
			while( (ch=iStream.read()) != -1 ) {
				if(ch == '\n') {
					if (lineNo < 68) {
						harf[lineNo] = sb.toString();
						sb.delete(0,sb.length());
						lineNo++;
					} else {
						harfx[rowIdx][colIdx][valIdx] = Integer.parseInt(sb.toString());
						sb.delete(0,sb.length());
						valIdx++;
						if (valIdx == 4) {
							valIdx = 0;
							colIdx++;
						}
						if (colIdx == 68) {
							rowIdx++;
							colIdx = 0;
						}
					}
				}
				else {
					if(ch != '\r')
					sb.append((char)ch);
				}
			}
		} catch (Exception ex) {
		} finally { try { iStream.close(); } catch (Exception ex) {} }
	}	
	
	// Width of a word in pixels
	public int harfGenislik (int dizi[][][], int dil, int kelime, int font) {
		// Adds the width column [2] of each glyph from slot 2 on; glyphs 12 and 5 give
		// harfx[font][11][2] + harfx[font][4][2].
		int k =0;
		for(int i=2; i<dizi[dil][kelime].length;i++) { 
			k+=harfx[font][dizi[dil][kelime][i]-1][2];	
		}
		return k;
	}

	// print or draw
	public void yazdir (Graphics g, int dizin[][][], int dil,int kelime,int font, int ortala, int x1, int y1) {
		// ortala 0 draws left-aligned from x1. ortala 1 centres on the canvas width and does not
		// use x1. Each source rectangle starts one pixel below the stored y and is two pixels
		// taller. Glyphs come from im[0][0], which the menu loaders fill with the letter sheet.
		int k = 0, m = 0;
		switch (ortala) {
		   case 0:
		   for(int i=2; i<dizin[dil][kelime].length;i++) { 
			g.drawRegion(im[0][0],
				harfx[font][dizin[dil][kelime][i]-1][0],harfx[font][dizin[dil][kelime][i]-1][1]+1,harfx[font][dizin[dil][kelime][i]-1][2],harfx[font][dizin[dil][kelime][i]-1][3]+2,
				0,x1+k,y1,0);
			k+=harfx[font][dizin[dil][kelime][i]-1][2];	
		}
		   break;
		   case 1:
		   // The centring width always comes from texts, and every caller passes texts as dizin.
		   // On a 240-pixel-wide canvas, text 100 pixels wide starts at 120-50 = 70.
		   k=this.getWidth()/2-harfGenislik(texts, dil,kelime,font)/2;
		   for(int i=2; i<dizin[dil][kelime].length;i++) { 
			g.drawRegion(im[0][0],
				harfx[font][dizin[dil][kelime][i]-1][0],harfx[font][dizin[dil][kelime][i]-1][1]+1,harfx[font][dizin[dil][kelime][i]-1][2],harfx[font][dizin[dil][kelime][i]-1][3]+2,
				0,m+k,y1,0);
			m +=harfx[font][dizin[dil][kelime][i]-1][2];	
		}
		   break;

		}
	}
	
	/**
	 * Preloads five WAV players and starts the one whose number the canvas puts into baslat.
	 */
	static class SesThread extends Thread {
       Player p, p1, p2, p3, p4, p5;
       String sesisim, sesisim1, sesisim2, sesisim3, sesisim4, sesisim5;
       private final pickpickCanvas outer;
       
       public SesThread(pickpickCanvas canvas) {
           outer = canvas;
           sesisim1 = "/aamaymun01.wav";
           sesisim2 = "/aazap2.wav";
           sesisim3 = "/aazip.wav";
           sesisim4 = "/aazil.wav";
           sesisim5 = "/aazil2.wav";
		// Creation errors are ignored. A player left null makes start throw in run, which ends the
		// polling loop.
		try {
			p1 = Manager.createPlayer(getClass().getResourceAsStream(sesisim1), "audio/x-wav");
			p2 = Manager.createPlayer(getClass().getResourceAsStream(sesisim2), "audio/x-wav");
			p3 = Manager.createPlayer(getClass().getResourceAsStream(sesisim3), "audio/x-wav");
			p4 = Manager.createPlayer(getClass().getResourceAsStream(sesisim4), "audio/x-wav");
			p5 = Manager.createPlayer(getClass().getResourceAsStream(sesisim5), "audio/x-wav");
       } catch (Exception ex) {}
       }

       /**
        * Polls every 100 ms and resets baslat to 0 after starting a player, so each request plays
        * once. If a second request arrives before the next poll, it replaces the first and only
        * the second plays.
        */
       public void run() {
           try {
               while (true) {
                   if (outer.baslat==1) {
					p1.start(); outer.baslat = 0;
			   		}
				if (outer.baslat==2) {
				     p2.start();  outer.baslat = 0;
			    		}
		                if (outer.baslat==3) {
		                    p3.start();  outer.baslat = 0;
		    	        	}

            if (outer.baslat==4) {
                p4.start();  outer.baslat = 0;
        	        }

            if (outer.baslat==5) {
            	p5.start();  outer.baslat = 0;
			     	}
					Thread.sleep(100);           
               }
           } catch (Exception ex) {
               // Any exception ends this thread; startRound then creates and starts a new one.
               ex.printStackTrace();
           }
       }
   }	

	/**
	 * Loads the game image set and lays out the grid; callers run resimYoket first so the menu
	 * images are released. num1 1 pairs renkliharf2 with the num[1] digit rectangles.
	 */
	void resimYukle1() {
                try {
			resim[0] = Image.createImage(bg2);

			resim[2] = Image.createImage("/renkliharf2.png");
			num1 = 1;
                        // im[0][0..21] are cell sprite frames whose draw offsets come from
                        // dizi[0]. im[1] holds the hit effect, im[2][0] the selection ring and
                        // im[16][0] the box at the top behind the score.
                        im[0][0] = Image.createImage("/pickpick_001_001.png");
                        im[0][1] = Image.createImage("/pickpick_001_002.png");
                        im[0][2] = Image.createImage("/pickpick_001_003.png");
                        im[0][3] = Image.createImage("/pickpick_001_004.png");
                        im[0][4] = Image.createImage("/pickpick_001_005.png");
                        im[0][5] = Image.createImage("/pickpick_001_006.png");
			im[0][6] = Image.createImage("/pickpick_001_007.png");
			im[0][7] = Image.createImage("/pickpick_001_008.png");
			im[0][8] = Image.createImage("/pickpick_001_009.png");
			im[0][9] = Image.createImage("/pickpick_001_010.png");
			im[0][10] = Image.createImage("/pickpick_001_011.png");
			im[0][11] = Image.createImage("/pickpick_001_012.png");
			im[0][12] = Image.createImage("/pickpick_001_013.png");
			im[0][13] = Image.createImage("/pickpick_001_014.png");
			im[0][14] = Image.createImage("/pickpick_001_015.png");
			im[0][15] = Image.createImage("/pickpick_001_016.png");
			im[0][16] = Image.createImage("/pickpick_001_017.png");
			im[0][17] = Image.createImage("/pickpick_001_018.png");
			im[0][18] = Image.createImage("/pickpick_001_019.png");
			im[0][19] = Image.createImage("/pickpick_001_020.png");
			im[0][20] = Image.createImage("/pickpick_001_021.png");
			im[0][21] = Image.createImage("/pickpick_001_022.png");

			im[1][0] = Image.createImage("/pickpick_002_001.png");
			im[1][1] = Image.createImage("/pickpick_002_002.png");
			im[1][2] = Image.createImage("/pickpick_002_003.png");

			im[2][0] = Image.createImage("/halka.png");

			im[16][0] = Image.createImage("/kutu07.png");
			mem = Runtime.getRuntime().freeMemory();
			if (mem > 500000) {
                        }
			im[19][0] = Image.createImage("/ok3.png");
		} catch (Exception ex) {
                }
	           x1 = scx/2-oran*150/1000;
		   y1 = scx/2-oran*20/1000;
	           // The width w of im[0][0] sets the grid spacing. Columns at scx/2-6-2w, -2-w, +2
	           // and +6+w are w+4 apart; with scx 176 and w 30 that is x = 22, 56, 90, 124. Rows
	           // 1-3 use the same offsets on scy, and the fourth row (cells 13-16) uses steps of
	           // w+2 at scy/2+3+w.
	           cur = im[0][0].getWidth();
			kut[1][1] = scx/2 - 6 - 2*cur;
			kut[1][2] = scy/2 - 6 - 2*cur;
			// Each cell also gets its own starting state, tick and blink values, so the cells
			// change state on different frames.
			kut[1][3] = 1;
			kut[1][4] = 1;
			kut[1][5] = 1;
			kut[2][1] = scx/2 - 2 - cur;
			kut[2][2] = scy/2 - 6 - 2*cur;
			kut[2][3] = 2;
			kut[2][4] = 5;
			kut[2][5] = 4;
			kut[3][1] = scx/2 + 2;
			kut[3][2] = scy/2 - 6 - 2*cur;
			kut[3][3] = 3;
			kut[3][4] = 10;
			kut[3][5] = 10;
			kut[4][1] = scx/2 + 6 + cur;
			kut[4][2] = scy/2 - 6 - 2*cur;
			kut[4][3] = 4;
			kut[4][4] = 15;
			kut[4][5] = 2;
			kut[5][1] = scx/2 - 6 - 2*cur;
			kut[5][2] = scy/2 - 2 - cur;
			kut[5][3] = 4;
			kut[5][4] = 3;
			kut[5][5] = 6;
			kut[6][1] = scx/2 - 2 - cur;
			kut[6][2] = scy/2 - 2 - cur;
			kut[6][3] = 3;
			kut[6][4] = 8;
			kut[6][5] = 12;
			kut[7][1] = scx/2 + 2;
			kut[7][2] = scy/2 - 2 - cur;
			kut[7][3] = 2;
			kut[7][4] = 13;
			kut[7][5] = 17;
			kut[8][1] = scx/2 + 6 + cur;
			kut[8][2] = scy/2 - 2 - cur;
			kut[8][3] = 1;
			kut[8][4] = 3;
			kut[8][5] = 4;
			kut[9][1] = scx/2 - 6 - 2*cur;
			kut[9][2] = scy/2 + 2;
			kut[9][3] = 2;
			kut[9][4] = 1;
			kut[9][5] = 14;
			kut[10][1] = scx/2 - 2 - cur;
			kut[10][2] = scy/2 + 2;
			kut[10][3] = 3;
			kut[10][4] = 5;
			kut[10][5] = 5;
			kut[11][1] = scx/2 + 2;
			kut[11][2] = scy/2 + 2;
			kut[11][3] = 4;
			kut[11][4] = 10;
			kut[11][5] = 17;
			kut[12][1] = scx/2 + 6 + cur;
			kut[12][2] = scy/2 + 2;
			kut[12][3] = 1;
			kut[12][4] = 15;
			kut[12][5] = 8;
			kut[13][1] = scx/2 - 3 - 2*cur;
			kut[13][2] = scy/2 + 3 + cur;
			kut[13][3] = 1;
			kut[13][4] = 3;
			kut[13][5] = 3;
			kut[14][1] = scx/2 - 1 - cur;
			kut[14][2] = scy/2 + 3 + cur;
			kut[14][3] = 4;
			kut[14][4] = 8;
			kut[14][5] = 9;
			kut[15][1] = scx/2 + 1;
			kut[15][2] = scy/2 + 3 + cur;
			kut[15][3] = 3;
			kut[15][4] = 13;
			kut[15][5] = 14;
			kut[16][1] = scx/2 + 3 + cur;
			kut[16][2] = scy/2 + 3 + cur;
			kut[16][3] = 2;
			kut[16][4] = 3;
			kut[16][5] = 5;
		}
	
	double mem;
	
	/**
	 * Fixes the play area at 176x220 and centres it: a 240x320 screen gives sx = 32 and sy = 50.
	 * oran 489 scales pixel offsets per mille elsewhere.
	 */
	public void dataYukle () {
		bg1 = "/BG_A2.png";
		bg2 = "/BG_B2.png";
		bg3 = "/BG_C2.png";
		bgx = 176;
		bgy = 220;
		en = 0;
		oran = 489;
		scx = getWidth();
		scy = getHeight();
		sx = (scx-bgx)/2;
		sy = (scy-bgy)/2;
		// num[0] lists x, y, width and height for digits 0-9 of renkliharf1, followed by two more
		// rectangles.
		num[0][0][0] = 0;
		num[0][0][1] = 0;
		num[0][0][2] = 14;
		num[0][0][3] = 18;
		num[0][1][0] = 14;
		num[0][1][1] = 0;
		num[0][1][2] = 13;
		num[0][1][3] = 18;
		num[0][2][0] = 28;
		num[0][2][1] = 0;
		num[0][2][2] = 15;
		num[0][2][3] = 18;
		num[0][3][0] = 43;
		num[0][3][1] = 0;
		num[0][3][2] = 14;
		num[0][3][3] = 18;
		num[0][4][0] = 57;
		num[0][4][1] = 0;
		num[0][4][2] = 15;
		num[0][4][3] = 18;
		num[0][5][0] = 72;
		num[0][5][1] = 0;
		num[0][5][2] = 13;
		num[0][5][3] = 18;
		num[0][6][0] = 85;
		num[0][6][1] = 0;
		num[0][6][2] = 15;
		num[0][6][3] = 18;
		num[0][7][0] = 100;
		num[0][7][1] = 0;
		num[0][7][2] = 14;
		num[0][7][3] = 18;
		num[0][8][0] = 114;
		num[0][8][1] = 0;
		num[0][8][2] = 14;
		num[0][8][3] = 18;
		num[0][9][0] = 128;
		num[0][9][1] = 0;
		num[0][9][2] = 14;
		num[0][9][3] = 18;
		num[0][10][0] = 142;
		num[0][10][1] = 0;
		num[0][10][2] = 17;
		num[0][10][3] = 18;
		
		num[0][11][0] = 0;
		num[0][11][1] = 0;
		num[0][11][2] = 14;
		num[0][11][3] = 18;
	
		// num[1] holds the same rectangles for the smaller digits of renkliharf2.
		num[1][0][0] = 0;
		num[1][0][1] = 0;
		num[1][0][2] = 10;
		num[1][0][3] = 14;
		num[1][1][0] = 11;
		num[1][1][1] = 0;
		num[1][1][2] = 10;
		num[1][1][3] = 14;
		num[1][2][0] = 22;
		num[1][2][1] = 0;
		num[1][2][2] = 12;
		num[1][2][3] = 14;
		num[1][3][0] = 34;
		num[1][3][1] = 0;
		num[1][3][2] = 11;
		num[1][3][3] = 14;
		num[1][4][0] = 45;
		num[1][4][1] = 0;
		num[1][4][2] = 12;
		num[1][4][3] = 14;
		num[1][5][0] = 57;
		num[1][5][1] = 0;
		num[1][5][2] = 11;
		num[1][5][3] = 14;
		num[1][6][0] = 68;
		num[1][6][1] = 0;
		num[1][6][2] = 12;
		num[1][6][3] = 14;
		num[1][7][0] = 80;
		num[1][7][1] = 0;
		num[1][7][2] = 11;
		num[1][7][3] = 14;
		num[1][8][0] = 91;
		num[1][8][1] = 0;
		num[1][8][2] = 11;
		num[1][8][3] = 14;
		num[1][9][0] = 103;
		num[1][9][1] = 0;
		num[1][9][2] = 11;
		num[1][9][3] = 14;
		num[1][10][0] = 114;
		num[1][10][1] = 0;
		num[1][10][2] = 8;
		num[1][10][3] = 14;
		num[1][11][0] = 126;
		num[1][11][1] = 0;
		num[1][11][2] = 17;
		num[1][11][3] = 17;
		// With bgx set to 176 just above, these tests give uc1 0, uc2 10 and tip 2.
		if (bgx <= 200) {
			uc1=0;
			uc2=10;
                        
		}
		if (bgx > 200) {
			uc1=1;
			uc2=14;
                       
		}
		tip=2;
		if (bgx > 310) {
			tip=1;
		}
	}
	
	/**
	 * Loads the menu image set into the same slots the game set uses. The four flags are placed
	 * 2x2 around the centre with a 10-pixel gap, and the two sound icons sit left and right of the
	 * centre with a 20-pixel gap, centred vertically.
	 */
	void vinyetYukle() {
                try {
			resim[0] = Image.createImage(bg1);
			resim[2] = Image.createImage("/renkliharf1.png");
			num1 = 0;
                        im[0][0] = Image.createImage("/harfler.png");
                        im[0][1] = Image.createImage("/webadres.png");
                        im[0][2] = Image.createImage("/murfylogob.png");
                        im[0][3] = Image.createImage("/firmalogo.png");
                        im[0][4] = Image.createImage("/nota_a.png");
                        im[0][5] = Image.createImage("/nota_b.png");
			im[0][6] = Image.createImage("/ok3.png");
			im[0][7] = Image.createImage("/F001_B.png");
			im[0][8] = Image.createImage("/F002_B.png");
			im[0][9] = Image.createImage("/F003_B.png");
			im[0][10] = Image.createImage("/F004_B.png");

			vinyet[7][0] = scx/2-im[0][7].getWidth()-5;
			vinyet[7][1] = scy/2-im[0][7].getHeight()-5;
			vinyet[8][0] = scx/2+5;
			vinyet[8][1] = scy/2-im[0][8].getHeight()-5;
			vinyet[9][0] = scx/2-im[0][8].getWidth()-5;
			vinyet[9][1] = scy/2+5;
			vinyet[10][0] = scx/2+5;
			vinyet[10][1] = scy/2+5;
			vinyet[4][0] = scx/2-im[0][4].getWidth()-10;
			vinyet[4][1] = scy/2-im[0][4].getHeight()/2;
			vinyet[5][0] = scx/2 + 10;
			vinyet[5][1] = scy/2-im[0][5].getHeight()/2;
		} catch (Exception ex) {}
                
       }
       
	/**
	 * Reloads the menu set with the bg3 background but computes no positions; it uses the vinyet
	 * values that vinyetYukle set at startup.
	 */
	void vinyetYukle1() {
                try {
			resim[0] = Image.createImage(bg3);
			resim[2] = Image.createImage("/renkliharf1.png");
			num1 = 0;
                        im[0][0] = Image.createImage("/harfler.png");
                        im[0][1] = Image.createImage("/webadres.png");
                        im[0][2] = Image.createImage("/murfylogob.png");
                        im[0][3] = Image.createImage("/firmalogo.png");
                        im[0][4] = Image.createImage("/nota_a.png");
                        im[0][5] = Image.createImage("/nota_b.png");
			im[0][6] = Image.createImage("/ok3.png");
			im[0][7] = Image.createImage("/F001_B.png");
			im[0][8] = Image.createImage("/F002_B.png");
			im[0][9] = Image.createImage("/F003_B.png");
			im[0][10] = Image.createImage("/F004_B.png");

		} catch (Exception ex) {}
                
       }       
	
	// Reads the image regions and offsets from the coordinates file
	void grafikdosyaOku () {
		InputStream iStream = getClass().getResourceAsStream("/pickpick_pngkoords2.txt");
		try {
			while( (ch=iStream.read()) != -1 ) {
				if(ch == '\n') {
					idx = Integer.parseInt(sb.toString());
					sb.delete(0,sb.length());
					break;
				}
				else {
					if(ch != '\r') {
						sb.append((char)ch);
					}
				}
			}	
			dizi = new int[idx][][];
			for (int i=0; i<idx; i++) {
				while( (ch=iStream.read()) != -1 ) {
					if(ch == '\n') {
						cur = Integer.parseInt(sb.toString());
						dizi[i] = new int[cur][6];
						sb.delete(0,sb.length());
						break;
					}
					else {
						if(ch != '\r') {
							sb.append((char)ch);
						}
					}
				}					
				for (int j=0; j<cur; j++) {		
					for (int r=0; r<6; r++) {
						while( (ch=iStream.read()) != -1 ) {
							if(ch == '\n') {
								// The subtraction needs values 0 and 1 of the same frame to be
								// read first, which the r loop order ensures.
								if (r==2)
									dizi[i][j][r] =Integer.parseInt(sb.toString())-dizi[i][j][0];
								else if (r==3)
									dizi[i][j][r] = Integer.parseInt(sb.toString())-dizi[i][j][1];
								else dizi[i][j][r] = Integer.parseInt(sb.toString());
								sb.delete(0,sb.length());
								break;
							}
							else {
								if(ch != '\r') {
									sb.append((char)ch);
								}
							}
						}
					}		
				}	
			}	
		}	catch (Exception ex) {System.out.println(ex.getMessage());}
		finally { try { iStream.close(); } catch (Exception ex) {} }
	}

	void kartReset () {
	}
	
	public void paint(Graphics g) { 
			// Only the call made with g1 runs the game; repaints from the system go to
			// GameCanvas.paint, which shows the off-screen buffer.
			if (g != g1) { super.paint(g); return; }
			ky = this.getKeyStates();
			// gg latches input: a handled key sets it and only a frame with no key down clears it,
			// so a held key acts once. Up and down on the games screen do not set gg and repeat
			// every frame.
			if (ky == 0) gg = 0;
		   	// Result screen. Fire either continues or goes to the row chosen by ycord1, and up and
		   	// down move ycord1 within 0-3.
		   	if (goster==11 && gg==0) {
				if ((ky & FIRE_PRESSED) != 0) {
		         		gg = 1;
				if (ses == 1 && tip==2) {sesisim=sesisim1; SoundManager.playSound(sesisim,  0);}
				if (ses == 1 && tip==1) baslat = 1;
				// At level 3 row 0 starts a new game. Below level 3, meeting hedef1 moves up a
				// level, and missing it replays the same level.
				if (level==3 && ycord1 == 0) {
					newGame();
				}
	           		else if (hedef2>=hedef1 && ycord1 == 0 && level <3) {
		    			level++;
		     			startRound();
		       		}
	           		else if (hedef2<hedef1 && ycord1 == 0) {
		    			startRound();
		       		}
	           		if (ycord1 == 1) {
		    			showMenu();
					goster=5;
		       		}
	           		if (ycord1 == 2) {
		    			showGames();
					goster=8;
		       		}
				if (ycord1 == 3) {
					myMidlet.destroyApp(true);
					myMidlet.notifyDestroyed();
				}
			}
				if ( (ky & UP_PRESSED) != 0 ) {
					gg =1;
					ycord1--;
					if (ycord1 < 0) ycord1 = 0;
				}
				if ((ky & DOWN_PRESSED) != 0) {
					gg = 1;
					ycord1++;
					if (ycord1>3) ycord1=3;
				}
			}
	// Playing. Each move sets sel to 4*(dd-1)+cc, so row 2, column 3 is cell 7, and puanla scores
	// the state of the cell just entered.
	if (goster == 10 && gg==0) {
			if ((ky & LEFT_PRESSED) != 0 && gg == 0) {
				gg =1;
				cc--;
				if (cc < 1) cc = 1;
				sel=4*(dd-1)+cc;
				puanla();
			}
			if ((ky & RIGHT_PRESSED) != 0 && gg == 0) {
				gg = 1;
				cc++;
				if (cc > 4) cc = 4;
				sel=4*(dd-1)+cc;
				puanla();
			}
			if ((ky & UP_PRESSED) != 0) {
				gg =1;
				dd--;
				if (dd < 1) dd = 1;
				sel=4*(dd-1)+cc;
				puanla();
			}
			if ((ky & DOWN_PRESSED) != 0) {
				gg = 1;
				dd++;
				if (dd > 4) dd = 4;
				sel=4*(dd-1)+cc;
				puanla();
			}
			if ((ky & FIRE_PRESSED) != 0 && durum==0 && gg == 0) {
				gg = 1;
				if (ses == 1 && tip==2) {sesisim=sesisim1; SoundManager.playSound(sesisim,  0);}
				if (ses == 1 && tip==1) baslat = 1;
			}
			
		}
	// The high score, games and about screens return to the menu with cur 0 so the reveal
	// animation plays again.
	if (goster == 9 && gg==0) {
			if ((ky & FIRE_PRESSED) != 0) {
				gg = 1;
				if (ses == 1 && tip==2) {sesisim=sesisim1; SoundManager.playSound(sesisim,  0);}
				if (ses == 1 && tip==1) baslat = 1;
				cur = 0;
				ycord = 0;
				goster = 5;
			}

		}

	if (goster == 8 && gg==0) {
			if ((ky & FIRE_PRESSED) != 0) {
				gg = 1;
				if (ses == 1 && tip==2) {sesisim=sesisim1; SoundManager.playSound(sesisim,  0);}
				if (ses == 1 && tip==1) baslat = 1;
				cur = 0;
				ycord = 0;
				goster = 5;
			}

			if ((ky & UP_PRESSED) != 0) {
				ydown--;
				if (ydown < 1) ydown = 1;
			}
			if ((ky & DOWN_PRESSED) != 0) {
				ydown++;
				if (ydown > 4) ydown = 4;
			}

		}

	if (goster == 7 && gg==0) {
			if ((ky & FIRE_PRESSED) != 0) {
				gg = 1;
				if (ses == 1 && tip==2) {sesisim=sesisim1; SoundManager.playSound(sesisim,  0);}
				if (ses == 1 && tip==1) baslat = 1;
				cur = 0;
				ycord = 0;
				goster = 5;
			}

		}

	// basla is 1 only when menu row 0 led here, so fire starts a new game; otherwise it returns to
	// the menu.
	if (goster == 6 && gg==0) {
			if ((ky & FIRE_PRESSED) != 0) {
				gg = 1;
				if (ses == 1 && tip==2) {sesisim=sesisim1; SoundManager.playSound(sesisim,  0);}
				if (ses == 1 && tip==1) baslat = 1;
				cur = 0;
				ycord = 0;
				if (basla==0) goster = 5;
				if (basla==1) {basla=0;
					newGame();
				}
			}

		}

		// Menu rows: 0 play or resume, 1 language, 2 sound, 3 games, 4 help, 5 about, 6 high
		// score, 7 open the url and exit.
		if (goster == 5 && gg==0) {
			if ((ky & FIRE_PRESSED) != 0) {
				gg = 1;
				if (ses == 1 && tip==2) {sesisim=sesisim1; SoundManager.playSound(sesisim,  0);}
				if (ses == 1 && tip==1) baslat = 1;
				cur = 0;
				if (ycord == 7) {
					try {
						myMidlet.platformRequest(url);
					} catch (Exception e) {
					}
					myMidlet.destroyApp(true);
					myMidlet.notifyDestroyed();
				} 
				if (ycord == 6) {
					goster = 9;
				} 
				if (ycord == 5) {
					goster = 7;
				}
				if (ycord == 4) {
					basla=0;
					goster = 6;
				}
				if (ycord == 3) {
					goster = 8;
				}
				if (ycord == 2) {
					goster = 4;
				}
				if (ycord == 1) {
					sub = 1;
					pos = 1;
					goster = 3;
				}
				if (ycord == 0) {
				   // dur 0 shows help and then starts a new game. dur 1 resumes a paused round:
				   // only the game images reload, and score, level and timer stay as they were.
				   if (dur == 0) {
					goster = 6;
					basla = 1;
				   }
				   if (dur == 1) {
					goster=20;
					resimYoket();
					resimYukle1();
		    			goster=10;
				   }
				}
			}
			if ((ky & UP_PRESSED) != 0) {
				gg = 1;
				ycord--;
				if (ycord < 0) ycord = 0;
			}
			if ((ky & DOWN_PRESSED) != 0) {
				gg = 1;
				ycord++;
				if (ycord > 7) ycord = 7;
			}

		}
	if (goster == 4 && gg==0) {
			if ((ky & FIRE_PRESSED) != 0) {
				gg = 1;
				cur = 0;
				goster = 5;
				if (ses == 1 && tip==2) {sesisim=sesisim1; SoundManager.playSound(sesisim,  0);}
				if (ses == 1 && tip==1) baslat = 1;
			}
			if ((ky & LEFT_PRESSED) != 0) {
				gg = 1;
				ses = 1;
			}
			if ((ky & RIGHT_PRESSED) != 0) {
				gg = 1;
				ses = 0;
			}

		}
	// Language screen. Left and right set sub and up and down set pos, each within 1-2. The first
	// time, fire goes on to the sound screen; once showSound has set bas1, it goes to the menu
	// instead.
	if (goster == 3 && gg==0) {
			if ((ky & FIRE_PRESSED) != 0) {
				gg = 1;
				cur = 0;
				if (ses == 1 && tip==2) {sesisim=sesisim1; SoundManager.playSound(sesisim,  0);}
				if (ses == 1 && tip==1) baslat = 1;
				dur = 0;
				if (bas1 == 0) goster = 4;
				if (bas1 == 1) {
					ycord = 0;
					goster = 5;
				}
			}
			if ((ky & LEFT_PRESSED) != 0) {
				gg =1;
				sub--;
				if (sub < 1) sub = 1;
			}
			if ((ky & RIGHT_PRESSED) != 0) {
				gg =1;
				sub++;
				if (sub > 2) sub = 2;
			}
			if ((ky & UP_PRESSED) != 0) {
				pos--;
				gg = 1;
				if (pos < 1) pos = 1;
			}
			if ((ky & DOWN_PRESSED) != 0) {
				pos++;
				gg =1;
				if (pos > 2) pos = 2;
			}

		}

	// Loads the bg3 background used by the following screens before switching to the language
	// screen.
	if (goster==2 && (ky & FIRE_PRESSED)!=0 && gg == 0) {
			try {
				resim[0] = Image.createImage(bg3);
			} catch (Exception ex) {}
			gg = 1;
			sub = 1;
			pos = 1;
			cur = 0;
			goster = 3;
	}
	if (goster==1 && (ky & FIRE_PRESSED)!=0 && gg == 0) {
			cur = 0;
			goster = 2;
		}

	// Drawing runs after input, so each frame shows any state change made above; goster 20 matches
	// no screen here.
	if (goster==1) 	showLogo();
	if (goster==2)	    showTitle();
	if (goster==3) 	showLanguages();
	if (goster==4) 	showSound();
	if (goster==5)	   showMenu();

	if (goster==6)	showHelp();
	if (goster==7)	showAbout();
	if (goster==8)  showGames();

	if (goster==9) showHighScore();
	if (goster==10) playRound();
	if (goster==11) showResult();

		// Flushes only the play area.
		flushGraphics(sx,sy,bgx, bgy);
	}

	
	public void keyPressed(int keyCode) {
		// During play, a negative key code pauses the round. dur 1 lets menu row 0 resume it, the
		// menu images reload, and gg makes paint ignore keys until all are released.
		if (keyCode < 0 && goster==10) {
			goster=20;
			dur = 1;
			resimYoket();
			vinyetYukle1();
			gg = 1;
			goster=5;
		}
	}
	
	
	public void start() {
		Display.getDisplay(myMidlet).setCurrent(this);
		this.repaint();
	}
	
	
	/**
	 * Draws one frame. All timers count frames, so how often this is called sets the game speed.
	 */
	public void updateScreen(){
		paint(g1);
	}
	
	void showLogo() {
		g1.setColor(255,255,255);
		g1.fillRect(0,0,getWidth(),getHeight());
		g1.drawImage(im[0][3],(scx-im[0][3].getWidth())/2, (scy-im[0][3].getHeight())/2, en);
		g1.setColor(0,0,0);
	}
	
	void showTitle() {
   		// Reveal animation: for bgy 220 it draws 54 background bands centred on the screen, each 4
   		// pixels taller than the last, flushing after each one and blocking until done. cur 1
   		// skips the animation on later frames.
   		if (cur == 0) {
    			for (int i=1; i<bgy/4; i++) {
       			g1.drawRegion(resim[0],0,bgy/2-i*2,bgx,i*4,0,sx,scy/2-i*2,0);
       			flushGraphics(sx,sy,bgx,bgy);
    			}
   		}
    		cur = 1;
		g1.drawImage(resim[0],sx,sy,en);
	}
	
	void showLanguages() {
		if (cur == 0) {
			for (int i=1; i<bgy/4; i++) {
       			g1.drawRegion(resim[0],0,bgy/2-i*2,bgx,i*4,0,sx,scy/2-i*2,0);
				flushGraphics(sx,sy,bgx,bgy);
    			}
   		}
   		cur = 1;
		g1.drawImage(resim[0],sx,sy,en);
		g1.setColor(100,255,255);
		if (sub == 1 && pos == 1)g1.fillRect(vinyet[7][0]-5,vinyet[7][1]-5,im[0][7].getWidth()+10, im[0][7].getHeight()+10);
		if (sub == 2 && pos == 1) g1.fillRect(vinyet[8][0]-5,vinyet[8][1]-5,im[0][8].getWidth()+10, im[0][8].getHeight()+10);
		if (sub == 1 && pos == 2) g1.fillRect(vinyet[9][0]-5,vinyet[9][1]-5,im[0][9].getWidth()+10, im[0][9].getHeight()+10);
		if (sub == 2 && pos == 2) g1.fillRect(vinyet[10][0]-5,vinyet[10][1]-5,im[0][10].getWidth()+10, im[0][10].getHeight()+10);
		g1.drawImage(im[0][7],vinyet[7][0],vinyet[7][1],en);
		g1.drawImage(im[0][8],vinyet[8][0],vinyet[8][1],en);
		g1.drawImage(im[0][9],vinyet[9][0],vinyet[9][1],en);
		g1.drawImage(im[0][10],vinyet[10][0],vinyet[10][1],en);
		// The 2x2 selection maps to dil1 0-3, and every yazdir call uses dil1 as its language
		// index.
		if (sub == 1 && pos == 1)dil1=0;
		if (sub == 2 && pos == 1) dil1=1;
		if (sub == 1 && pos == 2) dil1=2;
		if (sub == 2 && pos == 2) dil1=3;
		logolar();
	}


		void showSound() {
			if (cur == 0) {
			for (int i=1; i<bgy/4; i++) {
				g1.drawRegion(resim[0],0,bgy/2-i*2,bgx,i*4,0,sx,scy/2-i*2,0);
					flushGraphics(sx,sy,bgx,bgy);
    			}
   		}
   		cur = 1;
		// Marks the sound screen as shown, so the language screen goes straight to the menu
		// afterwards.
		bas1 = 1;
		g1.drawImage(resim[0],sx,sy,en);
		g1.setColor(100,255,255);
		if (ses == 1) {
			g1.fillRect(vinyet[4][0]-5,vinyet[4][1]-5,im[0][4].getWidth()+10, im[0][4].getHeight()+10);
		}
		if (ses == 0) {
			g1.fillRect(vinyet[5][0]-5,vinyet[5][1]-5,im[0][5].getWidth()+10, im[0][5].getHeight()+10);
		}
		g1.drawImage(im[0][4],vinyet[4][0],vinyet[4][1],en);
		g1.drawImage(im[0][5],vinyet[5][0],vinyet[5][1],en);
		logolar();
	}

		void showMenu() {
			if (cur == 0) {
			for (int i=1; i<bgy/4; i++) {
       			g1.drawRegion(resim[0],0,bgy/2-i*2,bgx,i*4,0,sx,scy/2-i*2,0);
       			flushGraphics(sx,sy,bgx,bgy);
			}
			}
    		cur = 1;
		g1.drawImage(resim[0],sx,sy,en);
		g1.setColor(100,255,255);
		// The highlight bar stays still and the entries scroll under it. Entry i is drawn at base
		// - ycord*uc2 + i*uc2, so with ycord 3 and uc2 10, entry 3 lands on the bar.
		g1.fillRect(10, sy+bgy/2-2*uc2+0*uc2, getWidth()-20, uc2);
		for (int i=0; i<8; i++) {
        			yazdir(g1,texts, dil1, i+1,uc1, 1,10,sy+bgy/2-2*uc2-ycord*uc2+i*uc2);
		}
		logolar();
	}

	void showHelp() {
			if (cur == 0) {
		    		idx=1;
	    			while (idx<bgy/4) {
					g1.drawRegion(resim[0],0,bgy/2-idx*2,bgx,idx*4,0,sx,scy/2-idx*2,0);
					flushGraphics(sx,sy,bgx,bgy);
					idx++;
    				}
   		}
   		cur = 1;
		g1.drawImage(resim[0],sx,sy,en);
		// Entries 12-14 are drawn with sub as the y base, at sub-10, sub and sub+10 when uc2 is
		// 10; puan is cleared as well.
		sub = getHeight()/2-20;
		idx=11;
    		while (idx<14) {
        			yazdir(g1,texts,dil1,idx+1,uc1,1,10,sub+(idx-12)*uc2);
			idx++;
	  	}

		puan=0;
		logolar();
	}

	void showAbout() {
			if (cur == 0) {
			for (int i=1; i<bgy/4; i++) {
					g1.drawRegion(resim[0],0,bgy/2-i*2,bgx,i*4,0,sx,scy/2-i*2,0);
       			flushGraphics(sx,sy,bgx,bgy);
    			}
   		}
   		cur = 1;
		g1.drawImage(resim[0],sx,sy,en);
		sub = getHeight()/2-20;
    		for (int i=14; i<15; i++) {
        			yazdir(g1,texts,dil1,i+1,uc1,1,10,sub+(i-14)*uc2);
	  	}
		logolar();
	}

	void showGames() {
   		if (cur == 0) {
    			for (int i=1; i<bgy/4; i++) {
		        	g1.drawRegion(resim[0],0,bgy/2-i*2,bgx,i*4,0,sx,scy/2-i*2,0);
					flushGraphics(sx,sy,bgx,bgy);
    			}
   		}
    		cur = 1;
    		g1.drawImage(resim[0],sx,sy,en);
		// The heading (text 16) sits at a third of the height. Entries 17-20 fill the rows below
		// it, and ydown 1-4 puts the bar on rows 2-5, so ydown 1 highlights text 17.
		pos = getHeight()/3+uc2/2;
        	yazdir(g1,texts,dil1,16,uc1,1,10,pos);
		g1.setColor(100,255,255);
		g1.fillRect(10, getHeight()/3+(1+ydown)*uc2, getWidth()-20, uc2);
		for (int i=16; i<19; i++) {
			pos = getHeight()/3+(i-14)*uc2;
    			yazdir(g1,texts,dil1,i+1,uc1,1,10,pos);
	  	}
		pos = getHeight()/3+5*uc2;
            		yazdir(g1,texts,dil1,20,uc1,1,10,pos);logolar();
	}
	
	void showHighScore() {
			if (cur == 0) {
			for (int i=1; i<bgy/4; i++) {
					g1.drawRegion(resim[0],0,bgy/2-i*2,bgx,i*4,0,sx,scy/2-i*2,0);
       			flushGraphics(sx,sy,bgx,bgy);
    			}
   		}
   		cur = 1;
		g1.drawImage(resim[0],sx,sy,en);
		// tick cycles 1-10: the box is black for 1-4 and white for 5-10, so it blinks.
		tick++;
		if (tick > 10) tick = 1;
		if (tick < 5) g1.setColor(0,0,0);
		if (tick > 4) g1.setColor(255,255,255);
		g1.fillRect(scx/2-50,scy/2-20,100,50);
		yazdir (g1,texts,dil1,7,uc1,1,10,scy/2-50);
		// buyuk is the stored best score, written by a Depo thread.
		nm=buyuk;
		num2 = scy/2-10;
		sayiyaz();
		logolar();
	}
	
	void playRound() {
        	g1.drawImage(resim[0],sx,sy,en);

		g1.drawImage(im[16][0],scx/2-im[16][0].getWidth()/2,sy,en);
		// ee cycles 0-6 and sets the time bar colour: blue for 0-3, yellow for 4-6.
		ee++;
		if (ee > 6) ee = 0;
		// Every 11 frames hiz drops by 1, from 40 set in startRound down to 10, so the cells reach
		// top speed after 330 frames.
		hiz1++; if (hiz1 >10) {
			hiz1 = 0;
			hiz--;
			if (hiz < 10) hiz = 10;
		}
		idx = 1;
		while (idx<17) {
			// When tick [4] passes hiz it wraps to 1 and the state steps 1→2→3→4→1. A special
			// state 6-8 hit by this wrap becomes 1. A selected cell is scored again on each
			// change.
			kut[idx][4]++;
			if (kut[idx][4]>hiz) kut[idx][4]=1;
			if (kut[idx][4]==1) {
				kut[idx][3]++;
				if (kut[idx][3] > 4) kut[idx][3]=1;
				if (sel==idx) 	puanla();
			}
			// Levels 2 and 3 hold some cells at state 5: cells 1, 4, 13 and 16 on level 2, and all
			// but 6, 7, 10 and 11 on level 3.
			if (level==2 && (idx==1 || idx==4 || idx==13 || idx>15)) kut[idx][3]=5;
			if (level==3 && (idx<6 || idx==8 || idx==9 || idx>11)) kut[idx][3]=5;
			if (kut[idx][3] < 6) {
				// The base frame is 3*state-2, so states 1-5 use frames 1, 4, 7, 10 and 13; cells
				// in states 6-8 skip this and are drawn by the special animations below.
				cur = 3*kut[idx][3]-2;
				g1.drawImage(im[0][cur],dizi[0][cur][4]+kut[idx][1],dizi[0][cur][5]+kut[idx][2],en);
				// The blink counter cycles 1-20: on counts 1 and 4 frame +1 is drawn over the
				// cell, and on 2 and 3 frame +2.
				kut[idx][5]++;
				if (kut[idx][5] > 20) kut[idx][5]=1;
				if (kut[idx][5] == 1 || kut[idx][5]==4) g1.drawImage(im[0][cur+1],dizi[0][cur+1][4]+kut[idx][1],dizi[0][cur+1][5]+kut[idx][2],en);
				if (kut[idx][5] == 2 || kut[idx][5] ==3) g1.drawImage(im[0][cur+2],dizi[0][cur+2][4]+kut[idx][1],dizi[0][cur+2][5]+kut[idx][2],en);

				if (kut[idx][3] == 5) g1.drawImage(im[0][0],dizi[0][0][4]+kut[idx][1],dizi[0][0][5]+kut[idx][2],en);

			}

			idx++;
		}
		// On frame 1 of every 20 a random cell takes state 6 and animates frames 13-15, and on
		// frame 10 it returns to a random state 1-3.
		ff++; if (ff > 20) ff=1;
		if (ff==1) {
			hh=1+r.nextInt(16);
			kut[hh][3]=6;
			if (sel==hh) 	puanla();
		}
		if (ff==10) {
			kut[hh][3]=1+r.nextInt(3);
			hh=0;
			if (sel==hh) 	puanla();
		}
		if (hh>0) {
			hi++; if (hi > 2) hi = 0;
			g1.drawImage(im[0][13+hi],dizi[0][13+hi][4]+kut[hh][1],dizi[0][13+hi][5]+kut[hh][2],en);
		}
		// On a 50-frame cycle, frames 15 to 25 give a random cell state 7 with frames 19-21.
		jj++; if (jj > 50) jj=1;
		if (jj==15) {
			ji=1+r.nextInt(16);
			kut[ji][3]=7;
			if (sel==ji) 	puanla();
		}
		if (jj==25) {
			kut[ji][3]=1+r.nextInt(3);
			ji=0;
			if (sel==ji) 	puanla();
		}
		if (ji>0) {
			jh++; if (jh > 2) jh = 0;
			g1.drawImage(im[0][19+jh],dizi[0][19+jh][4]+kut[ji][1],dizi[0][19+jh][5]+kut[ji][2],en);
		}
		// On a 40-frame cycle, frames 25 to 35 give a random cell state 8 with frames 16-18.
		kk++; if (kk > 40) kk=1;
		if (kk==25) {
			kl=1+r.nextInt(16);
			kut[kl][3]=8;
			if (sel==kl) 	puanla();
		}
		if (kk==35) {
			kut[kl][3]=1+r.nextInt(3);
			kl=0;
			if (sel==kl) 	puanla();
		}
		if (kl>0) {

			ki++; if (ki > 2) ki = 0;
			g1.drawImage(im[0][16+ki],dizi[0][16+ki][4]+kut[kl][1],dizi[0][16+ki][5]+kut[kl][2],en);
		}

		// oran 489 gives a ring offset of 3 pixels left and 4 up.
		g1.drawImage(im[2][0],kut[sel][1]-oran*7/1000, kut[sel][2]-oran*10/1000, en);
		// After a hit on state 6 or 7, the effect shows for 3 frames, jittered left by 0-28 pixels
		// and up by 0-23.
		if (iyi1 > 0) {
			iyi1--;
			iyi3++; if (iyi3>2) iyi3 = 0;
			g1.drawImage(im[1][iyi3],-r.nextInt(oran*60/1000)+dizi[1][iyi3][4]+kut[iyi2][1],-r.nextInt(oran*50/1000)+dizi[1][iyi3][5]+kut[iyi2][2],en);
		}

		zaman2++; 

                g1.setColor(255,0,0);
		g1.fillRect(sx+3,sy+bgy-12,bgx-6,10);
		g1.setColor(255,255,255);
		g1.fillRect(sx+5,sy+bgy-10,bgx-10,6);
		if (ee<4) g1.setColor(0,0,255);
		if (ee>3) g1.setColor(255,255,0);
		// The bar fills in proportion to elapsed time: 750 of 1500 frames fills 750*166/1500 = 83
		// pixels.
		g1.fillRect(sx+5,sy+bgy-10, zaman2*(bgx-10)/zaman1, 6); 

		nm=hedef2;
	        num2 = sy+im[16][0].getHeight()/2-num[1][0][3]/2; 
		sayiyaz(); 
                
                // The round ends after exactly zaman1 frames. Level 1 sets puan to the round score
                // and later levels add to it. Depo stores the best score, the menu images reload,
                // and the result screen takes over.
                if (zaman2 == zaman1) {
        		goster=20;
        		dur=0;
        		if (level==1) puan=hedef2;
        		if (level>1) puan=puan+hedef2;
				new Depo(this,puan).start();
				System.gc();
				resimYoket();
				vinyetYukle1();
				showResult();
				goster=11;
		}
	}
	
	void showResult() {
           	if (cur == 0) {
		   		idx=1;
	   			while (idx<bgy/4) {
				g1.drawRegion(resim[0],0,bgy/2-idx*2,bgx,idx*4,0,sx,scy/2-idx*2,0);
				flushGraphics(sx,sy,bgx,bgy);
				idx++;
   			}
   		} 
   		cur =1; 
		g1.drawImage(resim[0],sx,sy,en); 
		g1.setColor(100,255,255);
		// The bar marks the result row ycord1. The first line is text 26 after a miss or at level
		// 3, and otherwise text 22 or 23 for passing level 1 or 2.
		g1.fillRect(10,sy+bgy/2+ycord1*uc2, getWidth()-20, uc2);
		if (hedef2<hedef1 || level==3) yazdir(g1,texts, dil1, 26,uc1,1,10,sy+bgy/2);
		if (hedef2>=hedef1 && level==1) yazdir(g1,texts, dil1, 22,uc1,1,10,sy+bgy/2);
		if (hedef2>=hedef1 && level==2) yazdir(g1,texts, dil1, 23,uc1,1,10,sy+bgy/2);
               	yazdir(g1,texts, dil1, 25,uc1,1,10,sy+bgy/2+uc2*1);
		yazdir(g1,texts, dil1, 24,uc1,1,10,sy+bgy/2+uc2*2);
		yazdir(g1,texts, dil1, 27,uc1,1,10,sy+bgy/2+3*uc2);
               	  nm=puan;
		num2 = sy+bgy/2-2*uc2; 
		sayiyaz();
		logolar();
		if (level==3) goster=11;
	}
	
	/**
	 * Starts a round at the current level: it reloads the game images, which resets the cells,
	 * restarts the sound thread if it has ended, and sets a target of 5000 in 1500 frames with hiz
	 * back at 40.
	 */
	void startRound() {
		resimYoket();
		resimYukle1();
		if (!sThread.isAlive()) {
			sThread = new SesThread(this);
			sThread.start();
		}
		hedef1=5000;
		hedef2=0;
		can=9;
		ycord=0;
		ycord1=0;
		ydown=1;
		zaman1=1500;
		zaman2=0;
		hiz= 40;
		durum=0;
		if (ses == 1 && tip==2) {sesisim=sesisim1; SoundManager.playSound(sesisim,  0);}
		if (ses == 1 && tip==1) baslat = 1;
		goster = 10;
	}
	
	/**
	 * Same reset as startRound, but it also returns to level 1, plays no click and leaves the
	 * sound thread as it is.
	 */
	void newGame() {
		resimYoket();
		resimYukle1();
		hedef1=5000;
		hedef2=0;
		can=9;
		ycord=0;
		ycord1=0;
		ydown=1;
		level=1;
		zaman1=1500;
		zaman2=0;
		hiz= 40;
		durum=0;
		goster = 10;
		num1 = 1;
	}
	
	/**
	 * Scores the state of the selected cell: 1 +100, 2 +50, 3 -50, 4 -200, 5 -300, 6 +500, 7
	 * +1000, 8 -500. States 6 and 7 also start the hit effect. The score never drops below 0: 30
	 * in state 4 becomes 0.
	 */
	void puanla() {
		if (kut[sel][3]==1) {
			hedef2+=100;
			if (ses == 1 && tip==2) {sesisim=sesisim5; SoundManager.playSound(sesisim,  0);}
			if (ses == 1 && tip==1) baslat = 5;
		}
		if (kut[sel][3]==2) {
			hedef2+=50;
			if (ses == 1 && tip==2) {sesisim=sesisim3; SoundManager.playSound(sesisim,  0);}
			if (ses == 1 && tip==1) baslat = 3;

		}
		if (kut[sel][3]==3) {
			hedef2-=50;
			if (ses == 1 && tip==2) {sesisim=sesisim2; SoundManager.playSound(sesisim,  0);}
			if (ses == 1 && tip==1) baslat = 2;

		}
		if (kut[sel][3]==4) {
			hedef2-=200;
			if (ses == 1 && tip==2) {sesisim=sesisim2; SoundManager.playSound(sesisim,  0);}
			if (ses == 1 && tip==1) baslat = 2;

		}
		if (kut[sel][3]==5) {
			hedef2-=300;
			if (ses == 1 && tip==2) {sesisim=sesisim2; SoundManager.playSound(sesisim,  0);}
			if (ses == 1 && tip==1) baslat = 2;

		}
		if (kut[sel][3]==6) {

			hedef2+=500;
			iyi1 = 3;
			iyi2 = sel;
			if (ses == 1 && tip==2) {sesisim=sesisim4; SoundManager.playSound(sesisim,  0);}
			if (ses == 1 && tip==1) baslat = 4;

		}
		if (kut[sel][3]==7) {
			hedef2+=1000;
			iyi1 = 3;
			iyi2 = sel;
			if (ses == 1 && tip==2) {sesisim=sesisim4; SoundManager.playSound(sesisim,  0);}
			if (ses == 1 && tip==1) baslat = 4;

		}
		if (kut[sel][3]==8) {
			hedef2-=500;
			if (ses == 1 && tip==2) {sesisim=sesisim2; SoundManager.playSound(sesisim,  0);}
			if (ses == 1 && tip==1) baslat = 2;
		}
		if (hedef2<0) hedef2 = 0;
     }

	/**
	 * Draws nm centred from the digit sheet at y num2. For 250 with num1 1, the widths 12+11+10 =
	 * 33 give a start x of half the canvas width minus 16.
	 */
	void sayiyaz () {
		s1=Integer.toString(nm);
		sayi1=-1;
		cur = 0;
		sub=0;
		while (sub < s1.length()) {
			s2=s1.substring(sub,sub+1);
			pos=Integer.parseInt(s2);
			sayi1++;
			sayi[sayi1][0]=num[num1][pos][0];
			sayi[sayi1][1]=num[num1][pos][1];
			sayi[sayi1][2]=num[num1][pos][2];
			sayi[sayi1][3]=num[num1][pos][3];
			cur+=num[num1][pos][2];
			sub++;
		}
		pos=getWidth()/2-cur/2;
		sub = 0;
		while (sub < sayi1+1) {
			g1.drawRegion(resim[2],sayi[sub][0],sayi[sub][1],sayi[sub][2],sayi[sub][3],0,pos,num2,0);
			pos+=sayi[sub][2];
			sub++;
		}
	}

	/**
	 * Draws the top logo at sy and the bottom image above the lower margin. It then draws a text
	 * string at x equal to half its width, shifted up or down by a few pixels depending on the bgy
	 * band; bgy 220 gives -2.
	 */
	void logolar() {
			g1.drawImage(im[0][2],(scx-im[0][2].getWidth())/2,sy,en);
			g1.drawImage(im[0][1],(scx-im[0][1].getWidth())/2, getHeight()-sy-im[0][1].getHeight()-2,en);
     			g1.setColor(255,255,255);
	                textW = g1.getFont().stringWidth("www.portal.example");
	                if (bgy < 160) g1.drawString("www.portal.example",textW/2,getHeight()-sy-im[0][1].getHeight()-3,en);
	                if (bgy > 159  && bgy < 180) g1.drawString("www.portal.example",textW/2,getHeight()-sy-im[0][1].getHeight()-2,en);
	                if (bgy > 179  && bgy < 210) g1.drawString("www.portal.example",textW/2,getHeight()-sy-im[0][1].getHeight()-1,en);
	                if (bgy > 209  && bgy < 220) g1.drawString("www.portal.example",textW/2,getHeight()-sy-im[0][1].getHeight(),en);
	                if (bgy > 219  && bgy < 230) g1.drawString("www.portal.example",textW/2,getHeight()-sy-im[0][1].getHeight()-2,en);
	                if (bgy > 229  && bgy < 240) g1.drawString("www.portal.example",textW/2,getHeight()-sy-im[0][1].getHeight(),en);
        	        if (bgy > 239  && bgy < 320) g1.drawString("www.portal.example",textW/2,getHeight()-sy-im[0][1].getHeight()+2,en);
	                if (bgy > 319  && bgy < 460) g1.drawString("www.portal.example",textW/2,getHeight()-sy-im[0][1].getHeight()+3,en);
	                if (bgy > 459) g1.drawString("www.portal.example",textW/2,getHeight()-sy-im[0][1].getHeight()+4,en);
	}	
	/**
	 * Runs off the paint thread, so buyuk and data change at some later frame.
	 */
	static class Depo extends Thread {
       int mySonuc;
       private final pickpickCanvas outer;
		void storeBestResult() {
			int buyuk = 0;
			RecordStore rs = null;
			   try
			   {
		    	   // The record store is created if missing. The score is stored as a decimal
		    	   // string in record 1, which holds the higher of the stored and new values.
		    	   rs = RecordStore.openRecordStore("pickpick1", true);
		    	   if (rs.getNumRecords() == 0)
		    	   {
		    		   outer.data = Integer.toString(mySonuc).getBytes();
		    		   rs.addRecord(outer.data, 0, outer.data.length);
		    		}
		    	   else
		    	   {
		    		   outer.data = rs.getRecord(1);
		    		   String s1 = new String(outer.data);          
		    		   buyuk = Integer.parseInt(s1);
		    		   if(buyuk < mySonuc)           
		    		   {
		    			   outer.data = Integer.toString(mySonuc).getBytes();
		    		   }
		    		   else
		    		   {
		    			   outer.data = Integer.toString(buyuk).getBytes();
		    		   }
		    		   rs.setRecord(1, outer.data, 0, outer.data.length);
		    	   }
		    	   outer.buyuk = Math.max(buyuk, mySonuc);
			   }
			   catch(Exception ex)
			   {
				   System.out.println(ex.getMessage());
			   }
			   finally
			   {
			   		try
			      	{
			   			// The finally block always closes the store; if it never opened, the
			   			// failed close is caught and ignored.
			   			rs.closeRecordStore();
			      	}	
			   		catch(Exception ex) {}
			   		
			   		
			   }}
					  
			   public Depo(pickpickCanvas canvas, int sonuc1) {
	           outer = canvas;
	           mySonuc = sonuc1;
		}
		public void run() {
			storeBestResult();
		}
		
	}
	
	/**
	 * Clears the background, the digit sheet and all 20x50 sprite slots, then asks for garbage
	 * collection before another image set loads. resim[1] is left as it is.
	 */
	void resimYoket() {
		resim[0]=null;
		resim[2]=null;
		sub = 0;
		while (sub <20) {
			pos = 0;
			while (pos <50) {
				im[sub][pos]=null;
			pos++;
			}
		sub++;
		}
		System.gc();
	}

	void puanYukle() {
		// At startup puan is 0, so this only reads the stored best into buyuk, or stores 0 if the
		// store is empty.
		new Depo(this,puan).start();
		System.gc();
	} 


}
