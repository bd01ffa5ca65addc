/*
 * Builds a fixed in-memory list of four Macedonian-language sample news items without any network
 * access. Each item gets an id from 1 to 4, a title and an HTML full text, and only the last three
 * carry an image URL.
 */
package mk.prv.utils;

import java.util.ArrayList;
import java.util.List;

import mk.prv.models.NewsModel;

public class NewsGenerator {
	/**
	 * Returns a new list on every call, so a caller may modify it without affecting later calls.
	 * Items keep insertion order, ids 1 through 4.
	 */
	public static List<NewsModel> generate() {

		List<NewsModel> result = new ArrayList<>();
		// Type, creation date and hashtags are never set on any of these items, so they keep
		// whatever defaults NewsModel gives them.
		NewsModel nm = new NewsModel();
		nm.setId(1l);
		nm.setTitle("Како вашиот сон да стане успешен бизнис?");
		// The full text embeds anchor tags with single-quoted href attributes, so rendering it as
		// HTML turns them into links.
		nm.setFullText("Уште само 3 дена до објавувањето на новиот оглас за програмата самовработување. " +
				"Аплицирајте, научете повеќе за претприемништвото и основајте сопствен бизнис. Повеќе инфо на " +
				"<a href='http://www.samovrabotuvanje.mk'>www.samovrabotuvanje.mk</a> и <a href='http://www.avrm.gov'>www.avrm.gov</a>");
		result.add(nm);
		
		NewsModel nm1 = new NewsModel();
		nm1.setId(2l);
		nm1.setTitle("Дали вашиот профил одговара на потребите?");
		// The first item has no image URL, unlike this one and the two after it.
		nm1.setImageUrl("https://scontent.xx.fbcdn.net/hphotos-xfa1/v/t1.0-9/p526x296/11148746_10205855566721010_161131741465493908_n.jpg?oh=fa2f770bdacdd2c18f92a8f8001fe1ce&oe=55F7E9D8");
		nm1.setFullText("Во рамките на Програмата Општинско – корисна работа, во тек е реализацијата на втората фаза, односно избор на невработени лица кои би се вклучиле во програмата. Во вашиот центар за вработување може да проверите дали вашата општина е селектирана за имплементација на предлог проектот, но и каков профил на невработени лица се бараат за реализација на истата. Селекцијата на невработените лица трае до 28.мај.2015 година. Побрзајте и информирајте се, можеби вие сте идното ангажирано лице во една многу благодорна и хумана акција!");
		result.add(nm1);
		
		NewsModel nm2 = new NewsModel();
		nm2.setId(3l);
		nm2.setTitle("Кои се златните седум трикови за младите претриемачи?");
		// The text lists seven numbered points inline, separated only by spaces, followed by a
		// link to the full article.
		nm2.setFullText("1. Страст 2. Дефинирајте го пазарато 3. Ја знаете ли цената? 4. Бидете искрени 5. Се е ПР! 6. Бидете (се)присутен 7. Најдете го вашиот ментор! <a href='http://www.entrepreneur.com/article/235005'>Прочитајте го целиот текст овде!</a>");
		nm2.setImageUrl("https://scontent.xx.fbcdn.net/hphotos-frc3/v/t1.0-9/1458482_10201526044371586_1288718122_n.jpg?oh=58eee4a519a869151b20c5396b42b813&oe=55EF65F3");
		
		result.add(nm2);
		
		NewsModel nm3 = new NewsModel();
		nm3.setId(4l);
		nm3.setTitle("И за бизнис треба страст!");
		nm3.setFullText("Марко Петровски е млад ИТ инженер со диплома од Електро – техничкиот факултет во Љубљана, Словенија. По завршување на 4 годишното школување, пракса во најголемата словенечка ИТ компанија и шанса за вработување во истиот сектор, Марко се враќа во Македонија и тука основа свој сопствен бизнис. Моментално работи претежно за американскиот пазар, вработува 5 други млади луѓе, и не планира да застане тука... Запознајте го овој млад инспиративен човек и неговата лична приказна на  <a href='http://www.undp.mk'>www.undp.mk</a>");
		nm3.setImageUrl("http://res.cloudinary.com/hostelling-internation/image/upload/c_scale,h_300,w_738/v1389878540/TripBooks/img46520-United-Nations-in-Geneva.jpg");

		result.add(nm3);
		
		return result;
	}

}
