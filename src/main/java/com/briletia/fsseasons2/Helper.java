/*
 * Builds and runs a character-shop page in a pager, drawing on 29 characters whose life points,
 * coin prices and purchase states sit in three parallel arrays indexed by character number. The
 * constructor decodes every character-N.png asset once. definingViews binds one page's views into
 * a holder and sizes them against a 640x960 reference screen. settingCharacters then fills the
 * page for a pager position: positions 0 to 3 show six characters each, and any other position
 * shows characters 24 to 28. clickEvents wires each slot to checkingbtnStatus, which buys, selects
 * or refuses a character and then asks the pager to refresh; these must run in that order on the
 * same holder, because clicks read the integer tags that settingCharacters sets. btnStatusTag is
 * static, so every Helper shares purchase states, and helperDestroy must come last because it
 * nulls the arrays the other methods read.
 */
package com.briletia.fsseasons2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.InputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * definingViews, settingCharacters, clickEvents, checkingbtnStatus and settingItemPrices create or
 * change views or show dialogs, so they belong on the main thread, as Android requires for view
 * access.
 */
public class Helper 
{
	/**
	 * Decoded character images, where the list index equals the character number from 0 to 28. An
	 * entry is null when its asset failed to decode, because getImagesFromAssets returns null
	 * rather than throwing.
	 */
	List<Bitmap> character;
	/**
	 * Life points per character, indexed like character and price. A character is dimmed and
	 * refused when SummerActivity.lstCharLife - 1 exceeds its entry: with lstCharLife 5, character
	 * 0 (life 1) is refused and character 1 (life 5) is allowed. The array length, 29, also sets
	 * how many images collectingCharacters loads.
	 */
	int arrHealth[]={1,5,5,4,4,3,3,3,2,7,7,6,6,6,5,5,5,4,4,3,3,4,3,3,2,2,2,2,2};
	/**
	 * Coin cost per character. Entry 0 is 0, so character 0 unlocks whenever NewItems.TOTALCOINS
	 * is not negative. checkingbtnStatus subtracts the entry from NewItems.TOTALCOINS on purchase,
	 * and settingItemPrices shows it with grouping separators.
	 */
	int price[]={0,200000,200000,150000,150000,100000,100000,125000,75000,350000,350000,250000,250000,350000,150000,200000,
			250000,175000,300000,200000,175000,150000,50000,150000,150000,75000,100000,50000,100000};
	/**
	 * Purchase state per character: 0 shows the price, 1 shows the sold-out image, and 2 shows the
	 * active image plus a glow behind the slot. The array is static, so all Helper instances and
	 * any other class see one array. After a successful selection only the chosen entry is 2. This
	 * class only reads and writes it in memory; the only preference it writes is characterLife.
	 */
	public static int[] btnStatusTag=new int[29];
	/**
	 * Set once in the constructor and read only in settingItemPrices.
	 */
	int saadi=0;
	/**
	 * Used to open assets and to create views and dialogs. helperDestroy sets it to null, after
	 * which any of those calls fails.
	 */
	Context mContext;
	/**
	 * The last holder passed to definingViews. helperDestroy recycles bitmaps only through this
	 * one. settingCharacters and clickEvents use their own holder parameter, which shadows this
	 * field.
	 */
	AwesomePagerActivity.ViewHolder holder;
	
	/**
	 * imageLevel is stored in saadi. A value of 1 selects the "saadi/" folder for the sold-out and
	 * active images; any other value selects "retina/". All 29 character bitmaps are loaded here,
	 * once per Helper.
	 */
	public Helper(Context context,int imageLevel) {
		// The context must be stored before collectingCharacters runs, because that method opens
		// assets through mContext.
		mContext=context;
		saadi=imageLevel;
		
		try 
		{
			// Decodes all 29 images on the calling thread, so constructing a Helper costs 29 asset
			// reads and decodes before it returns.
			collectingCharacters();
		} 
		catch (IOException e) {
			// getImagesFromAssets swallows its own errors, so a failed decode does not reach this
			// handler. Failures show up as null entries in character instead.
			e.printStackTrace();
		}
	}
	

	/**
	 * Opens an asset by its path inside the assets folder and decodes it with memory-saving
	 * options. It returns null if the asset cannot be opened or decoded. The catch absorbs every
	 * exception, including an IOException from open or close, so the declared IOException never
	 * leaves this method and callers must check for null.
	 */
	private Bitmap getImagesFromAssets(String fileName, Context context)
			throws IOException {
		BitmapFactory.Options bfOptions = new BitmapFactory.Options();
		// No dithering is applied when colours are reduced to the 16-bit config set below.
		bfOptions.inDither = false;
		// inPurgeable and inInputShareable let older Android releases drop and re-decode pixels
		// under memory pressure. Newer platform releases ignore both flags.
		bfOptions.inPurgeable = true;
		bfOptions.inInputShareable = true;
		// A 16 KB scratch buffer for the decoder, allocated anew on every call.
		bfOptions.inTempStorage = new byte[16 * 1024];
		// RGB_565 stores 2 bytes per pixel instead of 4, and it has no alpha channel. A 260x340
		// image therefore takes 176,800 bytes rather than 353,600.
		bfOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		Bitmap bitmap = null;
		// try-with-resources closes the stream even when decoding throws.
		try (InputStream in = context.getAssets().open(fileName)) {
			// decodeStream returns null for data it cannot decode, and that null goes straight
			// back to the caller.
			bitmap = BitmapFactory.decodeStream(in, null, bfOptions);
		} catch (Exception e) {
		}
		return (bitmap);
	}
	
	/**
	 * Fills character so that each list index equals the character number, reading character-0.png
	 * through character-28.png. Null results are still added, so later indices never shift.
	 */
	private void collectingCharacters() throws IOException 
	{
		// A new list replaces any previous one, dropping this Helper's references to the bitmaps
		// it held before.
		character=new ArrayList<Bitmap>();
		
		for (int i = 0; i < arrHealth.length; i++) 
		{
			character.add(getImagesFromAssets("character-"+i+".png", mContext));
		}
	}
	
	
	/**
	 * Looks up every view of one page layout into the holder and sizes them as fractions of a
	 * 640x960 reference screen, using NewItems.screenWidth and screenHeight. It must run before
	 * settingCharacters and clickEvents on the same holder, because both read the fields set here.
	 * It also keeps the holder for helperDestroy.
	 */
	public void definingViews(AwesomePagerActivity.ViewHolder viewHolder, View ConvertView)
	{
		holder=viewHolder;
		
		// Each of the six slots has an image, a health frame, a pip container, a price button and
		// a tap row. The unsuffixed, 1 and 2 views form the top row, and their Bottom counterparts
		// form the bottom row.
		holder.imgChar = (ImageView) ConvertView.findViewById(R.id.imgchar);
		holder.imgCharBottom = (ImageView) ConvertView.findViewById(R.id.image_bottom);
		
        holder.imgChar1 = (ImageView) ConvertView.findViewById(R.id.imgChar1);
        holder.imgCharBottom1 = (ImageView) ConvertView.findViewById(R.id.image_bottom1);

        holder.imgChar2 = (ImageView) ConvertView.findViewById(R.id.imgChar2);
        holder.imgCharBottom2 = (ImageView) ConvertView.findViewById(R.id.image_bottom2);

        holder.frmHealthBar = (FrameLayout) ConvertView.findViewById(R.id.frmHealthBar);
        holder.frmHealthBarBottom = (FrameLayout) ConvertView.findViewById(R.id.frmHealthBarBottom);
        
        holder.frmHealthBar1 = (FrameLayout) ConvertView.findViewById(R.id.frmHealthBar1);
        holder.frmHealthBarBottom1 = (FrameLayout) ConvertView.findViewById(R.id.frmHealthBarBottom1);
        
        holder.frmHealthBar2 = (FrameLayout) ConvertView.findViewById(R.id.frmHealthBar2);
        holder.frmHealthBarBottom2 = (FrameLayout) ConvertView.findViewById(R.id.frmHealthBarBottom2);

        
        holder.linearHealthBar = (LinearLayout) ConvertView.findViewById(R.id.linearHealthBar);
        holder.linearHealthBarBottom = (LinearLayout) ConvertView.findViewById(R.id.linearHealthBarBottom);

        holder.linearHealthBar1 = (LinearLayout) ConvertView.findViewById(R.id.linearHealthBar1);
        holder.linearHealthBarBottom1 = (LinearLayout) ConvertView.findViewById(R.id.linearHealthBarBottom1);
        
        holder.linearHealthBar2 = (LinearLayout) ConvertView.findViewById(R.id.linearHealthBar2);
        holder.linearHealthBarBottom2 = (LinearLayout) ConvertView.findViewById(R.id.linearHealthBarBottom2);
        
        
        // Health frames are 25/640 of the width and 146/960 of the height. On a 1080x1920 screen
        // that is 42 x 292 px. Multiplying before dividing means integer division truncates only
        // once: 1080*25 = 27000, and 27000/640 = 42.
        int tempHeight=NewItems.screenHeight*146/960;
        int tempWidth=NewItems.screenWidth*25/640;
        
        holder.frmHealthBar.getLayoutParams().width=tempWidth;
        holder.frmHealthBar.getLayoutParams().height=tempHeight;
        
        holder.frmHealthBarBottom.getLayoutParams().width=tempWidth;
        holder.frmHealthBarBottom.getLayoutParams().height=tempHeight;
        
        
        holder.frmHealthBar1.getLayoutParams().width=tempWidth;
        holder.frmHealthBar1.getLayoutParams().height=tempHeight;
        
        holder.frmHealthBarBottom1.getLayoutParams().width=tempWidth;
        holder.frmHealthBarBottom1.getLayoutParams().height=tempHeight;
        
        
        holder.frmHealthBar2.getLayoutParams().width=tempWidth;
        holder.frmHealthBar2.getLayoutParams().height=tempHeight;
        
        holder.frmHealthBarBottom2.getLayoutParams().width=tempWidth;
        holder.frmHealthBarBottom2.getLayoutParams().height=tempHeight;
        
        
        // These rows are the tap targets for the six slots; clickEvents attaches the listeners to
        // them rather than to the images.
        holder.linear_top = (LinearLayout) ConvertView.findViewById(R.id.linear_top);
        holder.linear_bottom = (LinearLayout) ConvertView.findViewById(R.id.linearBottom);
        holder.linearSpace = (LinearLayout) ConvertView.findViewById(R.id.linearSpace);
        
        holder.linear_top1 = (LinearLayout) ConvertView.findViewById(R.id.linear_top1);
        holder.linear_bottom1 = (LinearLayout) ConvertView.findViewById(R.id.linearBottom1);
        holder.linearSpace1 = (LinearLayout) ConvertView.findViewById(R.id.linearSpace1);
        
        holder.linear_top2 = (LinearLayout) ConvertView.findViewById(R.id.linear_top2);
        holder.linear_bottom2 = (LinearLayout) ConvertView.findViewById(R.id.linearBottom2);
        holder.linearSpace2 = (LinearLayout) ConvertView.findViewById(R.id.linearSpace2);
        
        // Only two middle spacers exist in the layout, and only their width is set.
        holder.linearMiddle=(LinearLayout) ConvertView.findViewById(R.id.linearMiddle);
        holder.linearMiddle1=(LinearLayout) ConvertView.findViewById(R.id.linearMiddle1);
        // 45/640 of the width, which is 75 px on a 1080-wide screen (48600/640 = 75.9, truncated).
        tempWidth=NewItems.screenWidth*45/640;
        holder.linearMiddle.getLayoutParams().width=tempWidth;
        holder.linearMiddle1.getLayoutParams().width=tempWidth;
        
        // The price buttons get their size, font and content later, in settingCharacters.
        holder.btnItemPrice = (Button) ConvertView.findViewById(R.id.charPrice);
        holder.btnItemPriceBottom = (Button) ConvertView.findViewById(R.id.charPriceBottom);
        
        holder.btnItemPrice1 = (Button) ConvertView.findViewById(R.id.charPrice1);
        holder.btnItemPriceBottom1 = (Button) ConvertView.findViewById(R.id.charPriceBottom1);
        
        holder.btnItemPrice2 = (Button) ConvertView.findViewById(R.id.charPrice2);
        holder.btnItemPriceBottom2 = (Button) ConvertView.findViewById(R.id.charPriceBottom2);
        
        ///////// character view parameters settings /////////////////////
        
        
        tempHeight=NewItems.screenHeight*45/960;
        // The three vertical spacers are 45/960 of the height, which is 90 px on a 1920-high
        // screen.
        holder.linearSpace.getLayoutParams().height=tempHeight;
        holder.linearSpace1.getLayoutParams().height=tempHeight;
        holder.linearSpace2.getLayoutParams().height=tempHeight;
        
        
        // All six character images share one width of 130/640, which is 219 px on a 1080-wide
        // screen. Their heights are set further down.
        tempWidth=NewItems.screenWidth*130/640;
        
        // Height of the check spacers: 7/960 of the screen height, or 10/960 above 1024 px. At
        // exactly 1024 the smaller ratio gives 7 px (7168/960 = 7.47), while 1280 gives 13 px
        // (12800/960 = 13.33).
        int tempHealthBarHeight=NewItems.screenHeight*7/960;
        
        if(NewItems.screenHeight>1024){
        
        	tempHealthBarHeight=NewItems.screenHeight*10/960;
        
        }
        
        // The six check spacers are not kept in the holder. They are only sized here, reusing one
        // local variable.
        LinearLayout empty=(LinearLayout) ConvertView.findViewById(R.id.linearCheckSpace);
        empty.getLayoutParams().height=tempHealthBarHeight;
        
        empty=(LinearLayout) ConvertView.findViewById(R.id.linearCheckSpace1);
        empty.getLayoutParams().height=tempHealthBarHeight;
        
        empty=(LinearLayout) ConvertView.findViewById(R.id.linearCheckSpace2);
        empty.getLayoutParams().height=tempHealthBarHeight;
        
        empty=(LinearLayout) ConvertView.findViewById(R.id.linearCheckSpaceBottom);
        empty.getLayoutParams().height=tempHealthBarHeight;
        
        empty=(LinearLayout) ConvertView.findViewById(R.id.linearCheckSpaceBottom1);
        empty.getLayoutParams().height=tempHealthBarHeight;
        
        empty=(LinearLayout) ConvertView.findViewById(R.id.linearCheckSpaceBottom2);
        empty.getLayoutParams().height=tempHealthBarHeight;
		
		
        // Top-row images are 170/960 high and bottom-row images 160/960. On a 960-high screen the
        // top row is therefore 10 px taller.
        tempHeight=NewItems.screenHeight*170/960;
        
        holder.imgChar.getLayoutParams().height=tempHeight;
        holder.imgChar.getLayoutParams().width=tempWidth;
        
        holder.imgChar1.getLayoutParams().height=tempHeight;
        holder.imgChar1.getLayoutParams().width=tempWidth;
        
        holder.imgChar2.getLayoutParams().height=tempHeight;
        holder.imgChar2.getLayoutParams().width=tempWidth;
        
        tempHeight=NewItems.screenHeight*160/960;
        
        holder.imgCharBottom.getLayoutParams().height=tempHeight;
        holder.imgCharBottom.getLayoutParams().width=tempWidth;
        
        holder.imgCharBottom1.getLayoutParams().height=tempHeight;
        holder.imgCharBottom1.getLayoutParams().width=tempWidth;
        
        holder.imgCharBottom2.getLayoutParams().height=tempHeight;
        holder.imgCharBottom2.getLayoutParams().width=tempWidth;
	}


	/**
	 * Fills one page of the holder for a pager position. Each slot gets a character bitmap, its
	 * character index as the view tag, a dimmed look when its life is below lstCharLife - 1, a
	 * stack of health pips, and a price button whose face depends on btnStatusTag. Within each row
	 * imgChar gets the highest of the three indices and imgChar2 the lowest. The health containers
	 * are only appended to, so they must be empty when this method is called.
	 */
	public void settingCharacters(AwesomePagerActivity.ViewHolder holder, int position, View ConvertView)
	{
		// Screen width in density-independent pixels, scaled to the 640 reference. A 1080 px
		// screen at density 3 is 360 dp, which gives a factor of 0.5625.
		float txtSizePX = Constants.dm.widthPixels / Constants.dm.density;
		txtSizePX /= 640;
		// At the 960-px reference height the gap is 2 px and the pip 20 px. pipGap falls to
		// 0 on screens under 480 px.
		int pipGap=NewItems.screenHeight*2/960;
		int pipHeight=NewItems.screenHeight*20/960;
		
		NumberFormat formatter = NumberFormat.getInstance();
		
		BitmapDrawable bitmapHealthBar=null;
		int resource=R.drawable.character_health;
		// 30 at the reference size, truncated: with the factor 0.5625 the size is 16 (from
		// 16.875). Button.setTextSize treats this number as scaled pixels.
		int price_textSize=(int) (30*txtSizePX);
		
		// The typeface is created from the asset on every call, and one instance is shared by all
		// six price buttons.
		Typeface tpFonts =Typeface.createFromAsset(mContext.getAssets(),"fonts/HelveticaBold.ttf");
		// Price buttons are 40/960 high and 170/640 wide, which is 80 x 286 px on a 1080x1920
		// screen.
		int btnPriceHeight=NewItems.screenHeight*40/960;
		int btnPriceWidth=NewItems.screenWidth*170/640;
		
		holder.btnItemPrice.getLayoutParams().height=btnPriceHeight;
		holder.btnItemPrice.getLayoutParams().width=btnPriceWidth;
		
		holder.btnItemPrice1.getLayoutParams().height=btnPriceHeight;
		holder.btnItemPrice1.getLayoutParams().width=btnPriceWidth;
		
		holder.btnItemPrice2.getLayoutParams().height=btnPriceHeight;
		holder.btnItemPrice2.getLayoutParams().width=btnPriceWidth;
		
		holder.btnItemPriceBottom.getLayoutParams().height=btnPriceHeight;
		holder.btnItemPriceBottom.getLayoutParams().width=btnPriceWidth;
		
		holder.btnItemPriceBottom1.getLayoutParams().height=btnPriceHeight;
		holder.btnItemPriceBottom1.getLayoutParams().width=btnPriceWidth;
		
		holder.btnItemPriceBottom2.getLayoutParams().height=btnPriceHeight;
		holder.btnItemPriceBottom2.getLayoutParams().width=btnPriceWidth;
		
		holder.btnItemPrice.setTextSize(price_textSize);
		holder.btnItemPrice1.setTextSize(price_textSize);
		holder.btnItemPrice2.setTextSize(price_textSize);
		holder.btnItemPriceBottom.setTextSize(price_textSize);
		holder.btnItemPriceBottom1.setTextSize(price_textSize);
		holder.btnItemPriceBottom2.setTextSize(price_textSize);
		
		holder.btnItemPrice.setTypeface(tpFonts);
		holder.btnItemPrice1.setTypeface(tpFonts);
		holder.btnItemPrice2.setTypeface(tpFonts);
		holder.btnItemPriceBottom.setTypeface(tpFonts);
		holder.btnItemPriceBottom1.setTypeface(tpFonts);
		holder.btnItemPriceBottom2.setTypeface(tpFonts);
		
		
		try 
		{
			// One drawable is decoded from the health-bar background asset and set on every health
			// frame of the page, so all frames share a single Bitmap. getImagesFromAssets returns
			// null instead of throwing, so this catch only sees errors from the drawable
			// constructor.
			bitmapHealthBar= new BitmapDrawable(getImagesFromAssets("bgimages/character-health-bar-bg.png", mContext));
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		// Each branch repeats the same steps for six fixed indices. For a position p below 4, the
		// top row holds 6p+2, 6p+1 and 6p, and the bottom row holds 6p+5, 6p+4 and 6p+3. For
		// example, position 1 gives 8, 7, 6 and 11, 10, 9.
		if(position==0)
		{
			//=====================================imgChar2 =========================================
			holder.imgChar2.setImageBitmap(character.get(0));
			// The tag holds the character index as an Integer. clickEvents parses it back from its
			// text, so every slot that can be tapped needs one.
			holder.imgChar2.setTag(0);
			// This test is the exact opposite of the one in checkingbtnStatus, so alpha 70 of 255
			// (about 27% opaque) marks exactly the characters a tap will refuse. With lstCharLife
			// 3 the threshold is 2, so character 0, with life 1, is dimmed.
			if(SummerActivity.lstCharLife-1>arrHealth[0])
			{
				holder.imgChar2.setAlpha(70);
			}
			//=====================================imgChar1 =========================================
			holder.imgChar1.setImageBitmap(character.get(1));
			holder.imgChar1.setTag(1);
			if(SummerActivity.lstCharLife-1>arrHealth[1])
			{
				holder.imgChar1.setAlpha(70);
			}
			//=====================================imgChar =========================================
			holder.imgChar.setImageBitmap(character.get(2));
			holder.imgChar.setTag(2);
			if(SummerActivity.lstCharLife-1>arrHealth[2])
			{
				holder.imgChar.setAlpha(70);
			}
			//=====================================// Bottom Characters 
			holder.imgCharBottom.setImageBitmap(character.get(5));
			holder.imgCharBottom.setTag(5);
			if(SummerActivity.lstCharLife-1>arrHealth[5])
			{
				holder.imgCharBottom.setAlpha(70);
			}
			//=====================================imgCharBottom1 =========================================
			holder.imgCharBottom1.setImageBitmap(character.get(4));
			holder.imgCharBottom1.setTag(4);
			if(SummerActivity.lstCharLife-1>arrHealth[4])
			{
				holder.imgCharBottom1.setAlpha(70);
			}
			//=====================================imgCharBottom2 =========================================
			holder.imgCharBottom2.setImageBitmap(character.get(3));
			holder.imgCharBottom2.setTag(3);
			if(SummerActivity.lstCharLife-1>arrHealth[3])
			{
				holder.imgCharBottom2.setAlpha(70);
			}
			
			/////////////////////// set the Health bars ///////////////////////
		
			settingHealthBar(2, holder.frmHealthBar, holder, bitmapHealthBar, resource, pipGap, pipHeight);
			
			// On page 0 the first slot's pips come from settingHealthBar, which always fills
			// linearHealthBar; the other five slots are built inline. These loops differ only in
			// the target container and the arrHealth index.
			holder.frmHealthBar1.setBackgroundDrawable(bitmapHealthBar);

			// Each point of health adds a pip of height pipHeight and then a gap of height
			// pipGap. With screenHeight 960 that is 20 + 2 px per point, so health 5 stacks
			// 110 px. Nothing is removed first, so the container must start empty or pips
			// accumulate.
			for (int i = 0; i < arrHealth[1]; i++)
			{
				LinearLayout view=new LinearLayout(mContext);
				view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, pipGap));
				
				ImageView img=new ImageView(mContext);
				img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, pipHeight));
				img.setBackgroundResource(resource);
				
				holder.linearHealthBar1.addView(img);
				holder.linearHealthBar1.addView(view);
			}
			
			holder.frmHealthBar2.setBackgroundDrawable(bitmapHealthBar);
			// Character 0 has life 1, so this frame gets a single pip and one gap.
			for (int i = 0; i < arrHealth[0]; i++) 
			{
				LinearLayout view=new LinearLayout(mContext);
				view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, pipGap));
				
				ImageView img=new ImageView(mContext);
				img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, pipHeight));
				img.setBackgroundResource(resource);
				
				holder.linearHealthBar2.addView(img);
				holder.linearHealthBar2.addView(view);
			}
			
			holder.frmHealthBarBottom.setBackgroundDrawable(bitmapHealthBar);
			
			for (int i = 0; i < arrHealth[5]; i++) 
			{
				LinearLayout view=new LinearLayout(mContext);
				view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, pipGap));
				
				ImageView img=new ImageView(mContext);
				img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, pipHeight));
				img.setBackgroundResource(resource);
				
				holder.linearHealthBarBottom.addView(img);
				holder.linearHealthBarBottom.addView(view);
			}
			
			holder.frmHealthBarBottom1.setBackgroundDrawable(bitmapHealthBar);
			
			for (int i = 0; i < arrHealth[4]; i++) 
			{
				LinearLayout view=new LinearLayout(mContext);
				view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, pipGap));
				
				ImageView img=new ImageView(mContext);
				img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, pipHeight));
				img.setBackgroundResource(resource);
				
				holder.linearHealthBarBottom1.addView(img);
				holder.linearHealthBarBottom1.addView(view);
			}
			
			holder.frmHealthBarBottom2.setBackgroundDrawable(bitmapHealthBar);
			
			for (int i = 0; i < arrHealth[3]; i++) 
			{
				LinearLayout view=new LinearLayout(mContext);
				view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, pipGap));
				
				ImageView img=new ImageView(mContext);
				img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, pipHeight));
				img.setBackgroundResource(resource);
				
				holder.linearHealthBarBottom2.addView(img);
				holder.linearHealthBarBottom2.addView(view);
			}
			
			// Each button must get the same index as the image in its slot, because in state 2
			// settingItemPrices also lights the image passed with it.
			settingItemPrices(formatter ,2 , holder.btnItemPrice ,holder.imgChar);
			settingItemPrices(formatter ,1 , holder.btnItemPrice1, holder.imgChar1);
			settingItemPrices(formatter ,0 , holder.btnItemPrice2, holder.imgChar2);
			settingItemPrices(formatter ,5 , holder.btnItemPriceBottom ,holder.imgCharBottom);
			settingItemPrices(formatter ,4 , holder.btnItemPriceBottom1, holder.imgCharBottom1);
			settingItemPrices(formatter ,3 , holder.btnItemPriceBottom2, holder.imgCharBottom2);
		}
		else if (position == 1)
		{
			//=====================================imgChar = [front Left side]
			holder.imgChar.setImageBitmap(character.get(8));
			holder.imgChar.setTag(8);
			if(SummerActivity.lstCharLife-1>arrHealth[8])
			{
				holder.imgChar.setAlpha(70);
			}
			//==================================== imgChar1 = [Front] ======================================
			holder.imgChar1.setImageBitmap(character.get(7));
			holder.imgChar1.setTag(7);
			if(SummerActivity.lstCharLife-1>arrHealth[7])
			{
				holder.imgChar1.setAlpha(70);
			}
			// ================================= imgChar2 = [left side] ===================================
			holder.imgChar2.setImageBitmap(character.get(6));
			holder.imgChar2.setTag(6);
			if(SummerActivity.lstCharLife-1>arrHealth[6])
			{
				holder.imgChar2.setAlpha(70);
			}
			//=====================================// Bottom Characters 
			holder.imgCharBottom.setImageBitmap(character.get(11));
			holder.imgCharBottom.setTag(11);
			// Character 11 has life 6, so it is dimmed only when lstCharLife is 8 or more.
			if(SummerActivity.lstCharLife-1>arrHealth[11])
			{
				holder.imgCharBottom.setAlpha(70);
			}
			//=====================================imgCharBottom1 =========================================
			holder.imgCharBottom1.setImageBitmap(character.get(10));
			holder.imgCharBottom1.setTag(10);
			if(SummerActivity.lstCharLife-1>arrHealth[10])
			{
				holder.imgCharBottom1.setAlpha(70);
			}
			//=====================================imgCharBottom2 =========================================
			holder.imgCharBottom2.setImageBitmap(character.get(9));
			holder.imgCharBottom2.setTag(9);
			if(SummerActivity.lstCharLife-1>arrHealth[9])
			{
				holder.imgCharBottom2.setAlpha(70);
			}

			/////////////////////// set the Health bars ///////////////////////

			holder.frmHealthBar.setBackgroundDrawable(bitmapHealthBar);
			for (int i = 0; i < arrHealth[8]; i++) 
			{
				LinearLayout view=new LinearLayout(mContext);
				view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, pipGap));
				
				ImageView img=new ImageView(mContext);
				img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, pipHeight));
				img.setBackgroundResource(resource);
				
				holder.linearHealthBar.addView(img);
				holder.linearHealthBar.addView(view);
			}
			
			holder.frmHealthBar1.setBackgroundDrawable(bitmapHealthBar);
			
			for (int i = 0; i < arrHealth[7]; i++) 
			{
				LinearLayout view=new LinearLayout(mContext);
				view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, pipGap));
				
				ImageView img=new ImageView(mContext);
				img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, pipHeight));
				img.setBackgroundResource(resource);
				
				holder.linearHealthBar1.addView(img);
				holder.linearHealthBar1.addView(view);
			}
			
			holder.frmHealthBar2.setBackgroundDrawable(bitmapHealthBar);
			for (int i = 0; i < arrHealth[6]; i++) 
			{
				LinearLayout view=new LinearLayout(mContext);
				view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, pipGap));
				
				ImageView img=new ImageView(mContext);
				img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, pipHeight));
				img.setBackgroundResource(resource);
				
				holder.linearHealthBar2.addView(img);
				holder.linearHealthBar2.addView(view);
			}
			
			holder.frmHealthBarBottom.setBackgroundDrawable(bitmapHealthBar);
			
			for (int i = 0; i < arrHealth[11]; i++) 
			{
				LinearLayout view=new LinearLayout(mContext);
				view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, pipGap));
				
				ImageView img=new ImageView(mContext);
				img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, pipHeight));
				img.setBackgroundResource(resource);
				
				holder.linearHealthBarBottom.addView(img);
				holder.linearHealthBarBottom.addView(view);
			}
			
			holder.frmHealthBarBottom1.setBackgroundDrawable(bitmapHealthBar);
			
			for (int i = 0; i < arrHealth[10]; i++) 
			{
				LinearLayout view=new LinearLayout(mContext);
				view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, pipGap));
				
				ImageView img=new ImageView(mContext);
				img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, pipHeight));
				img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, pipHeight));
				img.setBackgroundResource(resource);
				
				holder.linearHealthBarBottom1.addView(img);
				holder.linearHealthBarBottom1.addView(view);
			}
			
			holder.frmHealthBarBottom2.setBackgroundDrawable(bitmapHealthBar);
			
			for (int i = 0; i < arrHealth[9]; i++) 
			{
				LinearLayout view=new LinearLayout(mContext);
				view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, pipGap));
				
				ImageView img=new ImageView(mContext);
				img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, pipHeight));
				img.setBackgroundResource(resource);
				
				holder.linearHealthBarBottom2.addView(img);
				holder.linearHealthBarBottom2.addView(view);
			}
			
			settingItemPrices(formatter ,8 , holder.btnItemPrice ,holder.imgChar);
			settingItemPrices(formatter ,7 , holder.btnItemPrice1, holder.imgChar1);
			settingItemPrices(formatter ,6 , holder.btnItemPrice2, holder.imgChar2);
			settingItemPrices(formatter ,11 , holder.btnItemPriceBottom ,holder.imgCharBottom);
			settingItemPrices(formatter ,10 , holder.btnItemPriceBottom1, holder.imgCharBottom1);
			settingItemPrices(formatter ,9 , holder.btnItemPriceBottom2, holder.imgCharBottom2);
		}
		else if (position == 2)
		{
			//=====================================imgChar = [front Left side]
			holder.imgChar.setImageBitmap(character.get(14));
			holder.imgChar.setTag(14);
			if(SummerActivity.lstCharLife-1>arrHealth[14])
			{
				holder.imgChar.setAlpha(70);
			}
			//==================================== imgChar1 = [Front] ======================================
			holder.imgChar1.setImageBitmap(character.get(13));
			holder.imgChar1.setTag(13);
			if(SummerActivity.lstCharLife-1>arrHealth[13])
			{
				holder.imgChar1.setAlpha(70);
			}
			// ================================= imgChar2 = [left side] ===================================
			holder.imgChar2.setImageBitmap(character.get(12));
			holder.imgChar2.setTag(12);
			if(SummerActivity.lstCharLife-1>arrHealth[12])
			{
				holder.imgChar2.setAlpha(70);
			}
			//=====================================// Bottom Characters 
			holder.imgCharBottom.setImageBitmap(character.get(17));
			holder.imgCharBottom.setTag(17);
			if(SummerActivity.lstCharLife-1>arrHealth[17])
			{
				holder.imgCharBottom.setAlpha(70);
			}
			//=====================================imgCharBottom1 =========================================
			holder.imgCharBottom1.setImageBitmap(character.get(16));
			holder.imgCharBottom1.setTag(16);
			if(SummerActivity.lstCharLife-1>arrHealth[16])
			{
				holder.imgCharBottom1.setAlpha(70);
			}
			//=====================================imgCharBottom2 =========================================
			holder.imgCharBottom2.setImageBitmap(character.get(15));
			holder.imgCharBottom2.setTag(15);
			if(SummerActivity.lstCharLife-1>arrHealth[15])
			{
				holder.imgCharBottom2.setAlpha(70);
			}

			/////////////////////// set the Health bars ///////////////////////
			
			holder.frmHealthBar.setBackgroundDrawable(bitmapHealthBar);
			for (int i = 0; i < arrHealth[14]; i++)
			{
				LinearLayout view=new LinearLayout(mContext);
				view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, pipGap));
				
				ImageView img=new ImageView(mContext);
				img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, pipHeight));
				img.setBackgroundResource(resource);
				
				holder.linearHealthBar.addView(img);
				holder.linearHealthBar.addView(view);
			}
			
			holder.frmHealthBar1.setBackgroundDrawable(bitmapHealthBar);
			
			// Character 13 has life 6. On a 960-high screen its pips stack to 6 × (20 + 2) = 132
			// px, inside a frame 146 px high.
			for (int i = 0; i < arrHealth[13]; i++) 
			{
				LinearLayout view=new LinearLayout(mContext);
				view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, pipGap));
				
				ImageView img=new ImageView(mContext);
				img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, pipHeight));
				img.setBackgroundResource(resource);
				
				holder.linearHealthBar1.addView(img);
				holder.linearHealthBar1.addView(view);
			}
			
			holder.frmHealthBar2.setBackgroundDrawable(bitmapHealthBar);
			
			for (int i = 0; i < arrHealth[12]; i++)
			{
				LinearLayout view=new LinearLayout(mContext);
				view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, pipGap));
				
				ImageView img=new ImageView(mContext);
				img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, pipHeight));
				img.setBackgroundResource(resource);
				
				holder.linearHealthBar2.addView(img);
				holder.linearHealthBar2.addView(view);
			}
			
			holder.frmHealthBarBottom.setBackgroundDrawable(bitmapHealthBar);
			
			for (int i = 0; i < arrHealth[17]; i++) 
			{
				LinearLayout view=new LinearLayout(mContext);
				view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, pipGap));
				
				ImageView img=new ImageView(mContext);
				img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, pipHeight));
				img.setBackgroundResource(resource);
				
				holder.linearHealthBarBottom.addView(img);
				holder.linearHealthBarBottom.addView(view);
			}
			
			holder.frmHealthBarBottom1.setBackgroundDrawable(bitmapHealthBar);
			
			for (int i = 0; i < arrHealth[16]; i++) 
			{
				LinearLayout view=new LinearLayout(mContext);
				view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, pipGap));
				
				ImageView img=new ImageView(mContext);
				img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, pipHeight));
				img.setBackgroundResource(resource);
				
				holder.linearHealthBarBottom1.addView(img);
				holder.linearHealthBarBottom1.addView(view);
			}
			
			holder.frmHealthBarBottom2.setBackgroundDrawable(bitmapHealthBar);
			
			for (int i = 0; i < arrHealth[15]; i++) 
			{
				LinearLayout view=new LinearLayout(mContext);
				view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, pipGap));
				
				ImageView img=new ImageView(mContext);
				img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, pipHeight));
				img.setBackgroundResource(resource);
				
				holder.linearHealthBarBottom2.addView(img);
				holder.linearHealthBarBottom2.addView(view);
			}
			
			settingItemPrices(formatter ,14 , holder.btnItemPrice ,holder.imgChar);
			settingItemPrices(formatter ,13 , holder.btnItemPrice1, holder.imgChar1);
			settingItemPrices(formatter ,12 , holder.btnItemPrice2, holder.imgChar2);
			settingItemPrices(formatter ,17 , holder.btnItemPriceBottom ,holder.imgCharBottom);
			settingItemPrices(formatter ,16 , holder.btnItemPriceBottom1, holder.imgCharBottom1);
			settingItemPrices(formatter ,15 , holder.btnItemPriceBottom2, holder.imgCharBottom2);
		}
		else if (position == 3)
		{
			//=====================================imgChar = [front Left side] 
			holder.imgChar.setImageBitmap(character.get(20));
			holder.imgChar.setTag(20);
			if(SummerActivity.lstCharLife-1>arrHealth[20])
			{
				holder.imgChar.setAlpha(70);
			}
			//==================================== imgChar1 = [Front] 
			holder.imgChar1.setImageBitmap(character.get(19));
			holder.imgChar1.setTag(19);
			if(SummerActivity.lstCharLife-1>arrHealth[19])
			{
				holder.imgChar1.setAlpha(70);
			}
			// ================================= imgChar2 = [left side] 
			holder.imgChar2.setImageBitmap(character.get(18));
			holder.imgChar2.setTag(18);
			if(SummerActivity.lstCharLife-1>arrHealth[18])
			{
				holder.imgChar2.setAlpha(70);
			}
			//=====================================// Bottom Characters 
			holder.imgCharBottom.setImageBitmap(character.get(23));
			holder.imgCharBottom.setTag(23);
			if(SummerActivity.lstCharLife-1>arrHealth[23])
			{
				holder.imgCharBottom.setAlpha(70);
			}
			//=====================================imgCharBottom1
			holder.imgCharBottom1.setImageBitmap(character.get(22));
			holder.imgCharBottom1.setTag(22);
			if(SummerActivity.lstCharLife-1>arrHealth[22])
			{
				holder.imgCharBottom1.setAlpha(70);
			}
			//=====================================imgCharBottom2
			holder.imgCharBottom2.setImageBitmap(character.get(21));
			holder.imgCharBottom2.setTag(21);
			if(SummerActivity.lstCharLife-1>arrHealth[21])
			{
				holder.imgCharBottom2.setAlpha(70);
			}

			/////////////////////// set the Health bars ///////////////////////
			
			holder.frmHealthBar.setBackgroundDrawable(bitmapHealthBar);
			for (int i = 0; i <arrHealth[20]; i++) 
			{
				LinearLayout view=new LinearLayout(mContext);
				view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, pipGap));
				
				ImageView img=new ImageView(mContext);
				img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, pipHeight));
				img.setBackgroundResource(resource);
				
				holder.linearHealthBar.addView(img);
				holder.linearHealthBar.addView(view);
			}
			
			holder.frmHealthBar1.setBackgroundDrawable(bitmapHealthBar);
			for (int i = 0; i < arrHealth[19]; i++) 
			{
				LinearLayout view=new LinearLayout(mContext);
				view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, pipGap));
				
				ImageView img=new ImageView(mContext);
				img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, pipHeight));
				img.setBackgroundResource(resource);
				
				holder.linearHealthBar1.addView(img);
				holder.linearHealthBar1.addView(view);
			}
			
			holder.frmHealthBar2.setBackgroundDrawable(bitmapHealthBar);
			for (int i = 0; i <arrHealth[18]; i++) 
			{
				LinearLayout view=new LinearLayout(mContext);
				view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, pipGap));
				
				ImageView img=new ImageView(mContext);
				img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, pipHeight));
				img.setBackgroundResource(resource);
				
				holder.linearHealthBar2.addView(img);
				holder.linearHealthBar2.addView(view);
			}
			
			holder.frmHealthBarBottom.setBackgroundDrawable(bitmapHealthBar);
			for (int i = 0; i <arrHealth[23]; i++) 
			{
				LinearLayout view=new LinearLayout(mContext);
				view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, pipGap));
				
				ImageView img=new ImageView(mContext);
				img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, pipHeight));
				img.setBackgroundResource(resource);
				
				holder.linearHealthBarBottom.addView(img);
				holder.linearHealthBarBottom.addView(view);
			}
			
			holder.frmHealthBarBottom1.setBackgroundDrawable(bitmapHealthBar);
			for (int i = 0; i <arrHealth[22]; i++) 
			{
				LinearLayout view=new LinearLayout(mContext);
				view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, pipGap));
				
				ImageView img=new ImageView(mContext);
				img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, pipHeight));
				img.setBackgroundResource(resource);
				
				holder.linearHealthBarBottom1.addView(img);
				holder.linearHealthBarBottom1.addView(view);
			}
			
			holder.frmHealthBarBottom2.setBackgroundDrawable(bitmapHealthBar);
			for (int i = 0; i <arrHealth[21]; i++) 
			{
				LinearLayout view=new LinearLayout(mContext);
				view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, pipGap));
				
				ImageView img=new ImageView(mContext);
				img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, pipHeight));
				img.setBackgroundResource(resource);
				
				holder.linearHealthBarBottom2.addView(img);
				holder.linearHealthBarBottom2.addView(view);
			}
			
			settingItemPrices(formatter ,20 , holder.btnItemPrice ,holder.imgChar);
			settingItemPrices(formatter ,19 , holder.btnItemPrice1, holder.imgChar1);
			settingItemPrices(formatter ,18 , holder.btnItemPrice2, holder.imgChar2);
			settingItemPrices(formatter ,23 , holder.btnItemPriceBottom ,holder.imgCharBottom);
			settingItemPrices(formatter ,22 , holder.btnItemPriceBottom1, holder.imgCharBottom1);
			settingItemPrices(formatter ,21 , holder.btnItemPriceBottom2, holder.imgCharBottom2);
		}
		else 
		{
			//=====================================imgChar = [front Left side] 
			holder.imgChar.setImageBitmap(character.get(26));
			// This branch runs for every position other than 0 to 3, not only 4. It shows
			// characters 24 to 28 in five slots.
			holder.imgChar.setTag(26);
			if(SummerActivity.lstCharLife-1>arrHealth[26])
			{
				holder.imgChar.setAlpha(70);
			}
			//==================================== imgChar1 = [Front] 
			holder.imgChar1.setImageBitmap(character.get(25));
			holder.imgChar1.setTag(25);
			if(SummerActivity.lstCharLife-1>arrHealth[25])
			{
				holder.imgChar1.setAlpha(70);
			}
			// ================================= imgChar2 = [left side] 
			holder.imgChar2.setImageBitmap(character.get(24));
			holder.imgChar2.setTag(24);
			if(SummerActivity.lstCharLife-1>arrHealth[24])
			{
				holder.imgChar2.setAlpha(70);
			}
			//=====================================// Bottom Characters (the last page has no character in this slot)
			holder.imgCharBottom.setVisibility(View.INVISIBLE);
			//=====================================imgCharBottom1
			holder.imgCharBottom1.setImageBitmap(character.get(28));
			holder.imgCharBottom1.setTag(28);
			if(SummerActivity.lstCharLife-1>arrHealth[28])
			{
				holder.imgCharBottom1.setAlpha(70);
			}
			//=====================================imgCharBottom2
			holder.imgCharBottom2.setImageBitmap(character.get(27));
			holder.imgCharBottom2.setTag(27);
			if(SummerActivity.lstCharLife-1>arrHealth[27])
			{
				holder.imgCharBottom2.setAlpha(70);
			}

			/////////////////////// set the Health bars ///////////////////////

			holder.frmHealthBar.setBackgroundDrawable(bitmapHealthBar);
			for (int i = 0; i <arrHealth[26]; i++) 
			{
				LinearLayout view=new LinearLayout(mContext);
				view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, pipGap));
				
				ImageView img=new ImageView(mContext);
				img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, pipHeight));
				img.setBackgroundResource(resource);
				
				holder.linearHealthBar.addView(img);
				holder.linearHealthBar.addView(view);
			}
			
			holder.frmHealthBar1.setBackgroundDrawable(bitmapHealthBar);
			for (int i = 0; i < arrHealth[25]; i++) 
			{
				LinearLayout view=new LinearLayout(mContext);
				view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, pipGap));
				
				ImageView img=new ImageView(mContext);
				img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, pipHeight));
				img.setBackgroundResource(resource);
				
				holder.linearHealthBar1.addView(img);
				holder.linearHealthBar1.addView(view);
			}
			
			holder.frmHealthBar2.setBackgroundDrawable(bitmapHealthBar);
			for (int i = 0; i <arrHealth[24]; i++) 
			{
				LinearLayout view=new LinearLayout(mContext);
				view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, pipGap));
				
				ImageView img=new ImageView(mContext);
				img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, pipHeight));
				img.setBackgroundResource(resource);
				
				holder.linearHealthBar2.addView(img);
				holder.linearHealthBar2.addView(view);
			}
			
			// INVISIBLE rather than GONE keeps the empty slot's space, so the other two bottom
			// slots stay in the same columns as on earlier pages.
			holder.frmHealthBarBottom.setVisibility(View.INVISIBLE);
			
			holder.frmHealthBarBottom1.setBackgroundDrawable(bitmapHealthBar);
			for (int i = 0; i < arrHealth[28]; i++)
			{
				LinearLayout view=new LinearLayout(mContext);
				view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, pipGap));
				
				ImageView img=new ImageView(mContext);
				img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, pipHeight));
				img.setBackgroundResource(resource);
				
				holder.linearHealthBarBottom1.addView(img);
				holder.linearHealthBarBottom1.addView(view);
			}
			
			holder.frmHealthBarBottom2.setBackgroundDrawable(bitmapHealthBar);
			for (int i = 0; i <arrHealth[27]; i++) 
			{
				LinearLayout view=new LinearLayout(mContext);
				view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, pipGap));
				
				ImageView img=new ImageView(mContext);
				img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, pipHeight));
				img.setBackgroundResource(resource);
				
				holder.linearHealthBarBottom2.addView(img);
				holder.linearHealthBarBottom2.addView(view);
			}
			
			settingItemPrices(formatter ,26, holder.btnItemPrice ,holder.imgChar);
			settingItemPrices(formatter ,25, holder.btnItemPrice1, holder.imgChar1);
			settingItemPrices(formatter ,24, holder.btnItemPrice2, holder.imgChar2);
			// This slot gets no settingItemPrices call; its price button is hidden, matching the
			// hidden image and frame.
			holder.btnItemPriceBottom.setVisibility(View.INVISIBLE);
			settingItemPrices(formatter ,28, holder.btnItemPriceBottom1, holder.imgCharBottom1);
			settingItemPrices(formatter ,27, holder.btnItemPriceBottom2, holder.imgCharBottom2);
		}
	}
	
	/**
	 * Wires the six tap rows of a page to checkingbtnStatus. Each listener passes the character
	 * index read from its slot image's tag, along with that slot's price button. The tag is read
	 * at click time, so the listener follows whatever settingCharacters last put in the slot. Only
	 * the bottom-left guard uses the captured position.
	 */
	public void clickEvents(final AwesomePagerActivity.ViewHolder holder, final int position, final View ConvertView)
	{
		
		// setOnClickListener below makes each row clickable again, so these calls do not leave the
		// rows unresponsive. The images themselves stay disabled.
		holder.linear_top.setClickable(false);
		holder.linear_top1.setClickable(false);
		holder.linear_top2.setClickable(false);
		
		holder.linear_bottom.setClickable(false);
		holder.linear_bottom1.setClickable(false);
		holder.linear_bottom2.setClickable(false);
		
		holder.imgChar.setEnabled(false);
		holder.imgChar1.setEnabled(false);
		holder.imgChar2.setEnabled(false);
		
		holder.imgCharBottom.setEnabled(false);
		holder.imgCharBottom1.setEnabled(false);
		holder.imgCharBottom2.setEnabled(false);
		
		holder.linear_top.setOnClickListener(new View.OnClickListener() 
		{	
			@Override
			public void onClick(View v) 
			{
				// Integer.parseInt on the tag's text turns the Integer tag back into an index. A
				// slot with no tag would throw a NullPointerException at getTag().toString().
				checkingbtnStatus(Integer.parseInt(holder.imgChar.getTag().toString()), holder.btnItemPrice);
				}
		});
		holder.linear_top1.setOnClickListener(new View.OnClickListener()
		{	
			@Override
			public void onClick(View v) 
			{
				checkingbtnStatus(Integer.parseInt(holder.imgChar1.getTag().toString()), holder.btnItemPrice1);
			}
		});
		
		holder.linear_top2.setOnClickListener(new View.OnClickListener() 
		{	
			@Override
			public void onClick(View v) 
			{
				checkingbtnStatus(Integer.parseInt(holder.imgChar2.getTag().toString()), holder.btnItemPrice2);
			}
		});
		
		// On position 4 the bottom-left slot is hidden and settingCharacters gives it no tag, so
		// the guard skips the lookup.
		holder.linear_bottom.setOnClickListener(new View.OnClickListener()
		{	
			@Override
			public void onClick(View v) 
			{
				// the last page has no character in this slot
				if(position!=4)
				{
				checkingbtnStatus(Integer.parseInt(holder.imgCharBottom.getTag().toString()), holder.btnItemPriceBottom);
				}
			}
		});
		
		holder.linear_bottom1.setOnClickListener(new View.OnClickListener()
		{	
			@Override
			public void onClick(View v)
			{
				checkingbtnStatus(Integer.parseInt(holder.imgCharBottom1.getTag().toString()), holder.btnItemPriceBottom1);
			}
		});
		
		holder.linear_bottom2.setOnClickListener(new View.OnClickListener()
		{	
			@Override
			public void onClick(View v) 
			{
				checkingbtnStatus(Integer.parseInt(holder.imgCharBottom2.getTag().toString()), holder.btnItemPriceBottom2);
			}
		});
	}

	/**
	 * Handles a tap on character tagNumber. If the character's life is at least
	 * SummerActivity.lstCharLife - 1, one of four things happens: in state 0 it buys the character
	 * when coins suffice, or shows a shortfall dialog when they do not; in state 1 it reactivates
	 * it; in state 2 it leaves it active. It then makes that character the only active one and
	 * saves its life. Otherwise it plays a sound and shows a refusal dialog. Every path ends with
	 * a pager refresh so the buttons are redrawn.
	 */
	private void checkingbtnStatus(int tagNumber , Button btnPrice) 
	{
		// With lstCharLife 4 the threshold is 3: characters with life 3 or more pass, and those
		// with life 2 or less are refused.
		if(arrHealth[tagNumber]>=SummerActivity.lstCharLife-1)
		{
			if(btnStatusTag[tagNumber]==0)
			{
				// The builder is created before the coin check so both outcomes share it.
				// setCancelable(false) means only the Ok button closes the dialog.
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setCancelable(false);
				
				// An exact balance is enough: with 200000 coins, character 1 (price 200000)
				// unlocks and leaves 0.
				if(NewItems.TOTALCOINS>=price[tagNumber])
				{
					// Setting state 2 here, before the dialog appears, lets the block near the end
					// of this method demote the previous active character in the same call.
					btnStatusTag[tagNumber]=2;
					builder.setTitle("Congratulations!").setMessage("You have successfully unlocked the new character.");
					
					NumberFormat formatter = NumberFormat.getInstance();
					// Coins are taken from the shared NewItems total, and the balance label is
					// updated at once; the dialog only confirms the purchase.
					NewItems.TOTALCOINS-=price[tagNumber];
					NewItems.txtBalance.setText(formatter.format(NewItems.TOTALCOINS) + " Coins");
					
					// Character sounds are addressed as tagNumber + 29, so character 0 plays id 29
					// and character 28 plays id 57.
					if(MainMenu.checkSound)
					SoundManager.playCharactersSound(tagNumber+29 , 1.0f);
					
					// The log label is built from the index, so character 7 logs Fingo-7.
					NewItems.sendLogToFlurry("ITEM_PURCHASED","AVATAR","Fingo-"+tagNumber);
				}
				else
				{
					// On this path the state stays 0, so the block below does nothing and no
					// preference is written.
					builder.setTitle("Not Enough Coins!").setMessage("Get More Coins To Unlock New Characters, Levels & Powers ");
					
					if(MainMenu.checkSound)
					SoundManager.playSound(1, 1.0f);
				}
				
				builder.setPositiveButton("Ok",	new DialogInterface.OnClickListener()
												{
													public void onClick(DialogInterface dialog,int id) 
													{
														dialog.dismiss();
														System.gc();
													}
												});

				AlertDialog alert = builder.create();
				alert.show();
			}
			else if(btnStatusTag[tagNumber]==1)
			{
				// State 1 is an owned character. Tapping it reactivates it with no cost and no
				// dialog.
				if(MainMenu.checkSound)
				SoundManager.playCharactersSound(tagNumber+29, 1.0f);
				
				btnStatusTag[tagNumber]=2;
			}
			
			// This is reached after a fresh purchase, a reactivation, or a tap on the already
			// active character. In each case every other entry at 2 drops to 1, leaving only
			// tagNumber active.
			if(btnStatusTag[tagNumber]==2)
			{
				for (int i = 0; i < btnStatusTag.length; i++) 
				{
					if(i!=tagNumber)
					{
						if(btnStatusTag[i]==2)
						{
							btnStatusTag[i]=1;
						}	
					}
				}
				
				// Only the chosen character's life value is stored, under characterLife in the
				// default preferences. commit writes synchronously and blocks until the write
				// finishes.
				SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt("characterLife",arrHealth[tagNumber]);
				editor.commit();
			}
		}
		else
		{
			// A refused tap never changes btnStatusTag or coins; it only plays the sound and shows
			// this dialog.
			if(MainMenu.checkSound)
			SoundManager.playSound(1, 1.0f);
			
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setCancelable(false);
			
			builder.setTitle(" Alert! ").setMessage("You can only select a character with equal or more life than the current active character.");
			builder.setPositiveButton("Ok",	new DialogInterface.OnClickListener()
											{
												public void onClick(DialogInterface dialog,
														int id) {
													dialog.dismiss();
													System.gc();
												}
					});

			AlertDialog alert = builder.create();
			alert.show();
		}
		
		try 
		{
			// The refresh runs after every tap, including refusals and while a dialog is open. Any
			// Exception it throws is discarded.
			AwesomePagerActivity.refreshPagger();
		}
		catch (Exception e){
		}
	}

	/**
	 * Logs a purchase under a readable name. The list holds 29 names in character order, so
	 * tagNumber 0 to 28 picks one, and any other value throws IndexOutOfBoundsException. The list
	 * is rebuilt on every call and cleared afterwards.
	 */
	private void setCharacterName4FlurryLog(int tagNumber) 
	{
		List<String> characterName=new ArrayList<String>();
		
		characterName.add("Fingo");
		characterName.add("Fingo1");
		characterName.add("Fingo2");
		characterName.add("Fingo3");
		characterName.add("Punk Guy");
		characterName.add("Rapper");
		characterName.add("Cute Girl");
		characterName.add("Boxer2");
		characterName.add("Ninja");
		characterName.add("Fire Fighter");
		characterName.add("Boxer1");
		characterName.add("American Guy");
		characterName.add("Rugby");
		characterName.add("Rock Star");
		characterName.add("Dude Guy");
		characterName.add("Emo Guy");
		characterName.add("Cop");
		characterName.add("School Boy");
		characterName.add("Freaky Guy");
		characterName.add("Baby Boy");
		characterName.add("Scuba Driver");
		characterName.add("1");
		characterName.add("2");
		characterName.add("3");
		characterName.add("4");
		characterName.add("5");
		characterName.add("6");
		characterName.add("7");
		characterName.add("8");
		
		NewItems.sendLogToFlurry("ITEM_PURCHASED","AVATAR", characterName.get(tagNumber));
		
		characterName.clear();
	}

	/**
	 * Sets the shared background on frm and stacks arrHealth[position] pips into
	 * holder.linearHealthBar, whatever frame is passed. It therefore fits only calls where frm is
	 * holder.frmHealthBar. Each pip is a pipHeight image followed by a pipGap spacer, and both
	 * fill the container's width.
	 */
	private void settingHealthBar(	int position, FrameLayout frm,
									AwesomePagerActivity.ViewHolder holder, BitmapDrawable bitmapHealthBar, 
									int resource, int pipGap, int pipHeight)
	{
		frm.setBackgroundDrawable(bitmapHealthBar);
		for (int i = 0; i < arrHealth[position]; i++) 
		{
			LinearLayout view=new LinearLayout(mContext);
			view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, pipGap));
			
			ImageView img=new ImageView(mContext);
			img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, pipHeight));
			img.setBackgroundResource(resource);
			
			holder.linearHealthBar.addView(img);
			holder.linearHealthBar.addView(view);
		}
	}
	
	/**
	 * Renders one price button from btnStatusTag[position]. State 0 shows the formatted price.
	 * State 1 clears the text and shows the sold-out image. State 2 clears the text, shows the
	 * active image, and also gives the slot image the active_light background. Any other state
	 * leaves the button unchanged. The sold-out and active images are decoded again on every call.
	 */
	private void settingItemPrices(NumberFormat formatter, int position, Button btnItemPrice, View img) 
	{
		Bitmap bmp=null;
		
		switch (btnStatusTag[position]) 
		{
			case 0:
			{
				// The formatter uses the default locale, so 150000 shows as 150,000 in English
				// locales. The leading space is part of the displayed text.
				btnItemPrice.setText(" " + formatter.format(price[position]));
				break;
			}
			case 1:
			{
				btnItemPrice.setText("");
				
				if(saadi==1){
					try {
						bmp = getImagesFromAssets("saadi/sold_out.png", mContext);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				else{
					try {
						bmp = getImagesFromAssets("retina/sold_out.png", mContext);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				
				// When the decode fails, the button keeps its previous background, with its text
				// already cleared.
				if(bmp!=null){
					btnItemPrice.setBackgroundDrawable(new BitmapDrawable(bmp));
				}
				break;
			}
			case 2:
			{
				btnItemPrice.setText("");
				
				if(saadi==1){
					try {
						bmp = getImagesFromAssets("saadi/active.png", mContext);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				else{
					try {
						bmp = getImagesFromAssets("retina/active.png", mContext);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				
				if(bmp!=null){
					btnItemPrice.setBackgroundDrawable(new BitmapDrawable(bmp));
				}
				
				// Only state 2 sets a background on the slot image; the bitmap shown in it stays
				// as settingCharacters set it.
				img.setBackgroundResource(R.drawable.active_light);
				break;
			}
		};
	}
	
	/**
	 * Releases what this Helper holds, and must be its last call. arrHealth, price and mContext
	 * become null, so settingCharacters, checkingbtnStatus and any click listener still attached
	 * would throw afterwards. It then recycles the bitmaps behind the stored holder's six images
	 * and six frame backgrounds.
	 */
	public void helperDestroy(){
		arrHealth=null;
		price=null;
		// Clearing drops only the list's references. The recycling below frees pixel memory for
		// the bitmaps the stored holder's views show.
		character.clear();
		mContext=null;
		
		// Any failure stops the remaining recycle calls at the point where it happens, for example
		// a drawable that is not a BitmapDrawable, or a null holder when definingViews never ran.
		try{
			((BitmapDrawable)holder.imgChar.getDrawable()).getBitmap().recycle();
			((BitmapDrawable)holder.imgChar1.getDrawable()).getBitmap().recycle();
			((BitmapDrawable)holder.imgChar2.getDrawable()).getBitmap().recycle();
			
			((BitmapDrawable)holder.frmHealthBar.getBackground()).getBitmap().recycle();
			((BitmapDrawable)holder.frmHealthBar1.getBackground()).getBitmap().recycle();
			((BitmapDrawable)holder.frmHealthBar2.getBackground()).getBitmap().recycle();
			((BitmapDrawable)holder.frmHealthBarBottom.getBackground()).getBitmap().recycle();
			((BitmapDrawable)holder.frmHealthBarBottom1.getBackground()).getBitmap().recycle();
			((BitmapDrawable)holder.frmHealthBarBottom2.getBackground()).getBitmap().recycle();
			
			((BitmapDrawable)holder.imgCharBottom.getDrawable()).getBitmap().recycle();
			((BitmapDrawable)holder.imgCharBottom1.getDrawable()).getBitmap().recycle();
			((BitmapDrawable)holder.imgCharBottom2.getDrawable()).getBitmap().recycle();
		}
		catch (Exception ex) {
			System.out.println("****************************************************");
			ex.printStackTrace();
			System.out.println("****************************************************");
		}
	}
}
