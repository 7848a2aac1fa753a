/*
 * Parses multiple-choice questions from JSON and shows one at a time as a dialog of radio buttons.
 * loadPlayNext reads the play-next settings and refills the shared wusjpmain.examPool, turning the
 * feature off on any failure or an empty pool. showQuestion builds options from a '*'-separated
 * answer: the correct option keeps the words in order, and each wrong one is a different shuffle
 * of them. RadioCheckListener records the pick and QuestionOkListener grades it.
 */
package com.tellerex.noterplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Question {

  public String title;
  public String text;
  public int type;   // type: 1 => quiz question; type 2 entries are skipped when loading
  public int id;
  /**
   * Correct answer as words joined by '*', e.g. "the*cat*sat", shown to the user as "the cat sat".
   */
  private String answer;
  /**
   * Starts at playNextCount; showQuestion lowers it to the number of distinct word orderings.
   */
  private int optionCount;   // how many options to show

  static int playNextCount;
  static int playNextLevel;   // 0 => play next questions disabled; higher levels add more question steps
  public static boolean answeredCorrectly;  

  public static int questionStep;
  int selectedIndex;  // index of selected answer; -1 if no selection 
  static int correctIndex; // index of correct answer item

  static Random random = new Random();
  
  /**
   * Cleared and seeded with the real answer on each showing, so no distractor can repeat the
   * answer or another distractor.
   */
  Hashtable usedOptions = new Hashtable(10);   // for no duplicate options
  private ArrayList pendingList = new ArrayList(8);

  /**
   * Shuffles opts in place with opts.length*5-1 random swaps, joins the words with '*', and
   * recurses until the result is neither already used nor the answer in any letter case. Above
   * five words the swaps use indices 1 to length-2, so the ends stay fixed; six words give indices
   * 1 to 4. Each call starts from the order the previous call left.
   */
  private String makeDistractor(String opts[]) {
  
    // wrong answers, shuffle words
    for(int j=1; j<opts.length*5; j++) {      
        int iaa, ibb;
        if(opts.length>5) {
          iaa=random.nextInt(opts.length-2)+1;
          ibb=random.nextInt(opts.length-2)+1;
        } else {
          iaa=random.nextInt(opts.length);
          ibb=random.nextInt(opts.length);        
        }
        String aa = opts[iaa];
        opts[iaa]=opts[ibb];
        opts[ibb]=aa;
    }

    StringBuilder sb = new StringBuilder();      
    for(int k=0; k<opts.length; k++) 
        sb.append((k!=opts.length-1)? opts[k]+"*" : opts[k]);   
    String explainc0 = sb.toString();
    
    if(usedOptions.containsKey(explainc0) || explainc0.equalsIgnoreCase(answer)) 
      return makeDistractor(opts);      // try again
    else 
      usedOptions.put(explainc0, 0);
  
    return explainc0;
  }  
  
  public static boolean isPlayNextEnabled() {   
    return (playNextLevel>0);
  } 

  /**
   * With questionStep 4 or less, only step questionStep-1 qualifies; questionStep 3 gives step 2.
   * Above that, steps 3, 7 and 11 qualify at levels 1, 2 and 3 or more.
   */
  public static boolean isPlayNextAt(int step) {
    if(playNextLevel<=0)
      return false;
    if(questionStep <= 4) 
      return (step == questionStep-1);
    if(step==3) 
      return (playNextLevel>0);
    if(step==7) 
      return (playNextLevel>=2);
    if(step==11) 
      return (playNextLevel>=3);
    return false;
  }
  
  /**
   * A missing sp_playnext or sp_playnext_level disables the feature. Questions are read only when
   * the level is positive.
   */
  public static void loadPlayNext(JSONObject json) {

    try {
      playNextCount = json.getInt("sp_playnext");
      playNextLevel = json.getInt("sp_playnext_level");
    } catch(Exception e) {
      playNextLevel = 0;
    }

    if(playNextLevel>0) {   // load questions
      try {
        // The pool is emptied first, so an error part-way leaves the questions read so far while
        // the feature is disabled.
        wusjpmain.examPool.clear();
        JSONArray quizArray = json.getJSONArray("question");
        for(int i=0; i<quizArray.length(); i++) {
            JSONObject question = quizArray.getJSONObject(i);
	        Question quiz = fromJson(question);
	        if(quiz!=null)
	  	        wusjpmain.examPool.add(quiz);
        }
      } catch(Exception e) {
        playNextLevel = 0;
      }
           
      if(wusjpmain.examPool.size()==0)
        playNextLevel = 0;
    }
  }

  /**
   * Returns null on any missing or mistyped key, for type 2, and for type 1 with no '*' in its
   * answer. Other types pass with no answer or option count.
   */
  private static Question fromJson(JSONObject o) {
  
    Question q;
    try {  
      q = new Question();  
      
      q.type = o.getInt("type");  
      q.id = o.getInt("id");
      q.title = o.getString("title");
      q.text = o.getString("text");
      q.text = q.text.replace("@@@", "\n");
      
      if(q.type == 1) {   // multi-choice question
          q.answer = o.getString("answer");        // separated by '*'
          if(q.answer.indexOf("*")<0) return null;  // at least 1 distractor is needed
          q.optionCount = playNextCount;
      }
	} catch(Exception e) {
      return null;
    }
      
    if(q.type == 2)
      return null;
    return q;
  }
  
  private static int factorial(int n) {
    int factorial = 1; 
    for (int i = 1; i <  n + 1; i++){
        factorial = factorial * i;
    }
    return factorial;
  }  
  
  /**
   * For type 1 it shows a non-cancelable dialog and returns false at once, because grading waits
   * for the OK button. Other types count as answered and return true.
   */
  public final boolean showQuestion(Context context, int index) {

    answeredCorrectly = false;
    selectedIndex = -1;
    
    if(this.type == 1) {  // quiz question
        // generate options
        final String answerItems[] = answer.split("\\*");

        // generate unique options
        int maxChoices = factorial((answerItems.length>5)? answerItems.length-2 : answerItems.length);
         
        // Caps options at the orderings makeDistractor can reach, answer included: n! for up to
        // five words and (n-2)! above that. Three words allow 6 options; seven allow 120.
        if(optionCount > maxChoices)
            optionCount = maxChoices;
            
        final String showItems[] = new String[optionCount];

        correctIndex = random.nextInt(optionCount);
        usedOptions.clear();
        usedOptions.put(answer, correctIndex); 
       
        for(int i=0; i<optionCount; i++) {
            if(i==correctIndex) {
                showItems[i]=answer;
            } else 
                showItems[i]=makeDistractor(answerItems);  
            showItems[i]=showItems[i].replace("*", " ");
        }
                    
        LayoutInflater inf = LayoutInflater.from(context);
        View v = inf.inflate(R.layout.question1, null);        
        TextView tText = (TextView)v.findViewById(R.id.qtext);
        tText.setText(this.text);
        tText.setTextColor(Color.DKGRAY);
        // Sizes in sp follow AppUtils.screenSize. Small keeps 22 and 18, and any unlisted size
        // takes the normal values.
        int titleSize = 22, optionSize = 18;
        switch(AppUtils.screenSize) {
        case Configuration.SCREENLAYOUT_SIZE_SMALL:
            break;
        case Configuration.SCREENLAYOUT_SIZE_NORMAL: default:
            titleSize = 24;
            optionSize = 20;
            break;
        case Configuration.SCREENLAYOUT_SIZE_LARGE:
            titleSize = 25;
            optionSize = 23;
            break;
        case Configuration.SCREENLAYOUT_SIZE_XLARGE:
            titleSize = 31;
            optionSize = 30;
            break;
        }                        
        
        View vTitle = inf.inflate(R.layout.wusjptitle, null);
        TextView tTitle1 = (TextView) vTitle.findViewById(R.id.titletext1);
        tTitle1.setText(this.title);
        tTitle1.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
        
        RadioGroup g = (RadioGroup)v.findViewById(R.id.radiogroup);
        g.setOnCheckedChangeListener(new RadioCheckListener(this, g, v));
        
        // Handed to the OK listener so grading uses this showing's slot even if the static
        // correctIndex changes later.
        int t = correctIndex;
        // Ids start at 1, but RadioCheckListener records each button's position among the group's
        // children, not its id.
        for(int i=1; i<=optionCount; i++) {          
            RadioButton rb = new RadioButton(context);
        	rb.setId(i);
        	rb.setText(showItems[i-1]);
        	rb.setPadding(10, 10, 10, 10);
        	rb.setButtonDrawable(R.drawable.rselector);
        	rb.setTextColor(Color.BLACK);
        	rb.setTextSize(TypedValue.COMPLEX_UNIT_SP, optionSize);
        	((ViewGroup) v.findViewById(R.id.radiogroup)).addView(rb);        	            
        }
  
        Dialog d = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.tellerexDialogTheme2))
            .setView(v).setCustomTitle(vTitle).setCancelable(false)
            .setPositiveButton("OK", new QuestionOkListener(this, t, context, index)).show();
        // Resized after show to 80% of the screen width and 90% of its height; 1080x1920 pixels
        // gives 864x1728.
        DisplayMetrics outMetrics = new DisplayMetrics();    
        ((WindowManager) context.getSystemService(Activity.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(outMetrics);    
        int dialogHeight = (int) (outMetrics.heightPixels*0.9f);
        int dialogWidth  = (int) (outMetrics.widthPixels*0.8f);
        d.getWindow().setLayout(dialogWidth, dialogHeight);
    } else {   // step question
        answeredCorrectly = true;
    }
    
    return answeredCorrectly;
  }

}
