package galvolio.weather.UPdateDB;

import galvolio.weather.Adapters.AdapterMyAvtivityFragment;
import galvolio.weather.DbClass.weather.CityDB;
import galvolio.weather.DbClass.weather.DayDB;
import galvolio.weather.MainActivity;
import galvolio.weather.R;
import galvolio.weather.UI.MyActivityFragment;
import galvolio.weather.models.Day;
import galvolio.weather.models.WeatherAPIResult;
import galvolio.weather.rest.RestClient;

import android.app.Activity;
import android.app.ProgressDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import io.realm.Realm;
import io.realm.RealmResults;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Adds cities and refreshes their forecasts through the Retrofit client, storing results in Realm.
 * Both constructors must get a Realm bound to this thread's looper, since the callbacks write to
 * it.
 */
public class UpdateDB {

    private Realm mRealm;
    private MainActivity mMainActivity;
    private AdapterMyAvtivityFragment mAdapter;
    private RecyclerView mRecyclerView;

    /**
     * Параметры Api для получения прогноза погоды.
     */
    private final String units    = "metric";     //Только метрические данные цельсия.
    /**
     * Each query is sent as "city,RU", so a city is always looked up within this country code.
     */
    private final String contryCod = "RU";        //Код страны для поиска запроса по названию города.
    /**
     * Number of forecast days asked for. updateDB stores one DayDB per day returned.
     */
    private final int coutday     = 7;            //Количество дней для обновления.
    private final String lang     = "ru";         //Язык ответа.
    private final String APPID    = "YOUR_OPENWEATHERMAP_APPID";  //APPID

    /**
     * Конструктор класса.
     * @param realm
     * @param mainActivity
     */
    public UpdateDB(Realm realm, MainActivity mainActivity) {
        this.mRealm = realm;
        this.mMainActivity = mainActivity;
    }

    /**
     * Вспомогательный конструктор класса, для добавления в конструктор параметров необходимых для правильного
     * обновления данных.
     * @param realm
     * @param mainActivity
     * @param adapter
     * @param recyclerview
     */
    public UpdateDB(Realm realm, MainActivity mainActivity, AdapterMyAvtivityFragment adapter,
                    RecyclerView recyclerview) {
        // refreshDB touches mAdapter and mRecyclerView, so that method needs this constructor. The
        // two-argument one leaves both null.
        this.mRealm = realm;
        this.mMainActivity = mainActivity;
        this.mAdapter = adapter;
        this.mRecyclerView = recyclerview;
    }

    /**
     * Метод запроса к базе данных при добавлении нового города в БД.
     * @param city
     */
    public void updateReqwestDB (final String city) {


        //Если пытаются добавить в базу пустое название.
        if (city.equals("")) {
            // Only the exact empty string is rejected here. A null city throws on equals, and a
            // name made only of spaces goes on to the server.
            Toast.makeText(mMainActivity, R.string.no_empyty_city, Toast.LENGTH_SHORT).show();

        } else {

            //Если городо есть в БД
            boolean socpadenie = false;

            // The duplicate check is case-insensitive and compares with the name as the user typed
            // it, not the name the server returned.
            for (CityDB w : mRealm.allObjects(CityDB.class)) {

                if (w.getUserCityName().toUpperCase().equals(city.toUpperCase())) {

                    socpadenie = true;
                }
            }

            //Если есть такой же город, выодим сообщение.
            if (socpadenie) {
                Toast.makeText(mMainActivity, R.string.similar_city, Toast.LENGTH_SHORT).show();
                //Если такого города нет.
            } else {

                //Показываем диалоговое окно.
                Dialogue.showDialog(mMainActivity);

                //Вызываем метод загрузки данных.
                updateWeatherDB(city);

            }
        }

    }

    /**
     * Метод обновления БД при добавлении нового города.
     * @param city
     */
    private void updateWeatherDB (final String city) {

        final RestClient.WeatherApiInterface service = RestClient.getClient();

        Call<WeatherAPIResult> call = service.getWeather(coutday,units,
                city + "," + contryCod, lang, APPID);

        try {
            // The call is asynchronous. The dialog opened by showDialog stays up until onResponse
            // or onFailure calls hideDialog.
            call.enqueue(new Callback<WeatherAPIResult>() {
                @Override
                public void onResponse(Response<WeatherAPIResult> response, Retrofit retrofit) {

                    if (response.isSuccess()) {

                        final WeatherAPIResult resul = response.body();

                        //Создаем объект  CityDB и реалмовский спиок DayDB.
                        mRealm.beginTransaction();
                        // The user name must be set inside this transaction before updateDB,
                        // because updateDB finds the new object by userCityName.
                        CityDB cityReqwest = mRealm.createObject(CityDB.class);


                        cityReqwest.setUserCityName(city);

                        //Метод обновления БД
                        updateDB(resul, mRealm, city);

                        mRealm.commitTransaction();

                        //Выдаем сообщение которое говорит о том что добавленно ( Город + Название + добавлены)
                        Toast.makeText(mMainActivity, ( mMainActivity.getString(R.string.city) + " "
                                + city + " " + mMainActivity.getString(R.string.added) ),
                                Toast.LENGTH_SHORT).show();

                        //Убираем диалоговое окно.
                        Dialogue.hideDialog();

                        // A new fragment instance is shown so the list is rebuilt with the added
                        // city.
                        mMainActivity.showFragment(MyActivityFragment.newInstance());

                        //Если на сервер отвечает с сообением о том что не нашел найти данный город.
                    } else {
                        // Any non-success HTTP status is reported as an unknown city name, and
                        // nothing is written to Realm.
                        Toast.makeText(mMainActivity, mMainActivity.getString(R.string.bad_city_name),
                                Toast.LENGTH_SHORT).show();

                        Dialogue.hideDialog();


                    }
                }

                //Сообщаем о том что не хватает интернета.
                @Override
                public void onFailure(Throwable t) {

                    Toast.makeText(mMainActivity, (mMainActivity.getString(R.string.internet_error)),
                            Toast.LENGTH_SHORT).show();

                    Dialogue.hideDialog();

                }
            });
        } catch (Exception e) {
            // This only catches exceptions thrown while enqueuing. Exceptions in the callbacks
            // happen later and are not caught here.
            e.printStackTrace();
        }
    }

    /**
     * Метод добавления новых данных в базу.
     * @param result
     * @param realm
     * @param city
     */
    private void updateDB(final WeatherAPIResult result, Realm realm , String city) {

        // This is an exact, case-sensitive match on the typed name. get(0) finds the object
        // created just before in the same transaction.
        final RealmResults<CityDB> realmResults =
                mRealm.where(CityDB.class).equalTo("userCityName", city).findAll();


        // The server's spelling is stored in name.
        realmResults.get(0).setName(result.getCity().getName());

        for (Day d : result.getList()) {

            DayDB dayDB = new DayDB();
            dayDB.setDt(d.getDt());
            dayDB.setDay(d.getTemp().getDay());
            dayDB.setNight(d.getTemp().getNight());
            // Only the first Weather entry of each day is kept, so every day needs at least one.
            dayDB.setDescription(d.getWeather().get(0).getDescription());
            dayDB.setIc(d.getWeather().get(0).getIcon());

            realmResults.get(0).getDayDbRealmList().add(dayDB);
        }
    }

    /**
     * Метод обовления данных БД , если данные уже есть и пользователь желает обновить данные.
     *
     * @param zapros
     */
    public void refreshDB (boolean zapros) {

        //Если база пуста.
        if (mRealm.allObjects(CityDB.class).size() == 0) {

            Toast.makeText(mMainActivity, mMainActivity.getString(R.string.empyti_city_list),
                    Toast.LENGTH_SHORT).show();


        } else { //Если в базе что-то есть.

            //Берем время последнего обновления.
            CityDB cityDBrefresh = mRealm.allObjects(CityDB.class).get(0);

            //Проверяем, прошло ли 6 часов с последнего обновления.
            //Разница не должна быть отрицательной.
            if ( ( System.currentTimeMillis() - cityDBrefresh.getDtRefresh() ) >= ( 1000 * 60 * 60 * 6)
                    && (System.currentTimeMillis() - cityDBrefresh.getDtRefresh()) >= 0) {

                 //перебираем базу для того чтобы обновить все города.
                for (CityDB w : mRealm.allObjects(CityDB.class)) {

                    // This runs only when the first city's dtRefresh is at least 21,600,000 ms old
                    // (6 × 60 × 60 × 1000). That single timestamp decides for every city. When it
                    // is too early, the notice is shown only if zapros is true.
                    String city = w.getUserCityName();

                    //Методы для отправки запроса к базе. Здесь используется бибилиотека Retrofit.
                    final RestClient.WeatherApiInterface service = RestClient.getClient();

                    //Формируем запрос к базе для получения JSON ответа.
                    Call<WeatherAPIResult> call = service.getWeather(coutday,units,
                            city + "," + contryCod, lang, APPID);

                    //Пытаемся выслать запрос к базе.
                    try {
                        // One request goes out per city. Responses may arrive in any order, and
                        // each is matched back by the name it was asked for.
                        call.enqueue(new Callback<WeatherAPIResult>() {
                            @Override
                            public void onResponse(Response<WeatherAPIResult> response, Retrofit retrofit) {

                                //Готовый объект , после парсига JSONанного.
                                WeatherAPIResult resul;

                                //Если сервер нам прислал корректный ответ.
                                if (response.isSuccess()) {

                                    resul = response.body();

                                    //Метод обновления БД
                                    updateRefreshDB(resul, city);

                                    //Обновление адаптера о новых данных.
                                    mMainActivity.runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            // The adapter gets a fresh query result, so it shows
                                            // the days just written. The stale forecast screen
                                            // has no list to update.
                                            if (mAdapter != null) {
                                                mAdapter.setList(mRealm.allObjects(CityDB.class));
                                                mAdapter.notifyDataSetChanged();
                                                mRecyclerView.setAdapter(mAdapter);
                                            }
                                        }
                                    });



                                    //Если сервер не отпраил ответ.
                                } else {
                                    Toast.makeText(mMainActivity, mMainActivity.getString(R.string.server_response_error),
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                            //Сообщаем об ошибке соединения.
                            @Override
                            public void onFailure(Throwable t) {

                                Toast.makeText(mMainActivity, mMainActivity.getString(R.string.check_your_internet_connection),
                                        Toast.LENGTH_SHORT).show();

                            }
                        });
                    } catch (Exception e) {
                        // Only enqueue failures land here. One city failing does not stop the
                        // loop.
                        e.printStackTrace();

                    }
                }
                    //Время не истекло.
            } else if (zapros){

                //Сообщаем, что данные обновляются не чаще раза в 6 часов.
                    Toast.makeText(mMainActivity, "Данные о погоде обновляются 1 раз в 6 часов!!!",
                            Toast.LENGTH_SHORT).show();

            }

        }
    }

    /**
     * Метод добалвения обновления погоды в БД если пользователь выразил желание обновить.
     * @param result
     * @param cityName
     */
    private void updateRefreshDB(final WeatherAPIResult result, String cityName) {

        // The city is found by the name the user typed, which the request was sent for: two
        // spellings that the server resolves to one city stay two cities.
        //Начало транзакции.
        mRealm.beginTransaction();


        //Ищем город по названию.
        final RealmResults<CityDB> realmResults =
                mRealm.where(CityDB.class).equalTo("userCityName",cityName).findAll();

        //Удаляем старые дни города, чтобы избежать повторений.
        realmResults.get(0).getDayDbRealmList().clear();

        // The refresh time is set per city, but refreshDB reads only the first city's value.
        realmResults.get(0).setDtRefresh(System.currentTimeMillis());

        Toast.makeText(mMainActivity, (mMainActivity.getString(R.string.city) + " " +
                realmResults.get(0).getUserCityName() + " " + mMainActivity.getString(R.string.update)),
                Toast.LENGTH_SHORT).show();


        //Добавляем новую информацию о городах.
        for (Day d : result.getList()) {

            // This follows the same Day to DayDB mapping as updateDB, so change both together. Old
            // days were cleared above, so the new ones replace them rather than pile up.
            DayDB dayDB = new DayDB();
            dayDB.setDt(d.getDt());
            dayDB.setDay(d.getTemp().getDay());
            dayDB.setNight(d.getTemp().getNight());
            dayDB.setDescription(d.getWeather().get(0).getDescription());
            dayDB.setIc(d.getWeather().get(0).getIcon());

            realmResults.get(0).getDayDbRealmList().add(dayDB);
        }

        //Окончание транзакции.
        //Когда транзация завершаеться данные записываютьяс в БД.
        mRealm.commitTransaction();
    }

    /**
     * Обновление данных всех городов из БД без проверки времени.
     */
    public void oldDBrefresh() {

        //Если в базе нет городов.
        if (mRealm.allObjects(CityDB.class).size() == 0) {

            Toast.makeText(mMainActivity, mMainActivity.getString(R.string.empyti_city_list),
                    Toast.LENGTH_SHORT).show();

            //Если данные в базе присутствуют.
        } else {

            // Unlike refreshDB, nothing is checked or gated by time here. Every city is requested
            // again.
            for (CityDB w : mRealm.allObjects(CityDB.class)) {

                String city = w.getUserCityName();

                final RestClient.WeatherApiInterface service = RestClient.getClient();

                Call<WeatherAPIResult> call = service.getWeather(coutday, units,
                        city + "," + contryCod, lang, APPID);


                try {
                    call.enqueue(new Callback<WeatherAPIResult>() {
                        @Override
                        public void onResponse(Response<WeatherAPIResult> response, Retrofit retrofit) {

                            WeatherAPIResult resul;

                            if (response.isSuccess()) {

                                resul = response.body();

                                updateRefreshDB(resul, city);

                                // This runs once per successful response, so with N cities the
                                // fragment can be replaced N times.
                                mMainActivity.showFragment(MyActivityFragment.newInstance());

                            } else {  //Если сервер не отпраил ответ.
                                Toast.makeText(mMainActivity, mMainActivity.getString(R.string.server_response_error),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Throwable t) {

                            Toast.makeText(mMainActivity, mMainActivity.getString(R.string.check_your_internet_connection),
                                    Toast.LENGTH_SHORT).show();

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }
    }


    /**
     * Класс диалогового окна.
     */
    private static class Dialogue {

        //прогресс диалог - окно загрузки.
        private static ProgressDialog progressDialog;


        /**
         * Окно загрузки.
         * @param mMainActivity
         */

        private static void showDialog(Activity mMainActivity){
            // Only the latest dialog is kept in this static field, so hideDialog can close only
            // that one.
            progressDialog = new ProgressDialog(mMainActivity);
            progressDialog.setMessage(mMainActivity.getString(R.string.loading));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(true);
            // Neither the back button nor an outside touch closes the dialog. Every path after
            // showDialog must call hideDialog.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        /**
         * Убрать диалоговое окно загрузки.
         */

        private static void hideDialog(){
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                // The field is cleared so that a repeated hideDialog call does nothing.
                progressDialog = null;
            }
        }

    }

}
