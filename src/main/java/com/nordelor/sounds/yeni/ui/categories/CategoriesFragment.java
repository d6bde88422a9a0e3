/*
 * Fetches a web page of tags, shows the link texts found in one of its sections as a list, and
 * passes a tapped tag to the activity as the category query. getRecent runs the request on a
 * worker thread and posts the list, or null on any failure, to the CategoryViewModel's LiveData.
 * The observer set in onViewCreated turns null, empty and filled lists into the error, empty and
 * content states. The activity-scoped MainViewModel supplies the search query used to filter and
 * receives the chosen tag.
 */
package com.nordelor.sounds.yeni.ui.categories;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.nordelor.sounds.yeni.MainViewModel;
import com.nordelor.sounds.yeni.R;
import com.nordelor.sounds.yeni.Urls;
import com.nordelor.sounds.yeni.base.BaseFragment;
import com.nordelor.sounds.yeni.databinding.SearchFragmentBinding;

import com.nordelor.sounds.yeni.ui.widgets.LCEERecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class CategoriesFragment extends BaseFragment implements CategoriesRVAdapter.OnItemListener {

    CategoriesRVAdapter categoriesRVAdapter;
    private CategoryViewModel mViewModel;
    private MainViewModel mainViewModel;
    LCEERecyclerView recyclerView;
    /**
     * Holds the list last delivered by the LiveData. The adapter is given the same list object, so
     * positions from its unfiltered list index straight into this one.
     */
    List<String> tags=new ArrayList<>();
    private SearchFragmentBinding binding;

    public static CategoriesFragment newInstance() {
        return new CategoriesFragment();
    }

    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        mViewModel = new ViewModelProvider(this).get(CategoryViewModel.class);
        // Taken from the activity rather than this fragment, so the query, search state and chosen
        // category are shared with everything else that uses the activity's instance.
        mainViewModel = new ViewModelProvider(getActivity()).get(MainViewModel.class);
        binding = SearchFragmentBinding.inflate(inflater, container, false);
        View root = binding.getRoot();
        recyclerView = binding.recyclerView;
        categoriesRVAdapter = new CategoriesRVAdapter(getContext(), recyclerView.getRecyclerView(),new ArrayList<>());
        categoriesRVAdapter.setOnItemListener(this);

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.getRecyclerView().setAdapter(categoriesRVAdapter);
        // Retry reruns the whole fetch, which first puts the widget back into its loading state.
        recyclerView.setOnRetryClickListener(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                getRecent();
                return null;
            }
        });
        mViewModel.getMutableLiveData().observe(getViewLifecycleOwner(), new Observer<List<String>>() {
            @Override
            public void onChanged(List<String> tagList) {

                tags=tagList;
                if (tagList==null){
                    recyclerView.showErrorView(getString(R.string.something_went_wrong));
                }else if (tagList.isEmpty()){
                    recyclerView.showEmptyView(getString(R.string.no_results_found));
                }else {
                    categoriesRVAdapter.setmValues(tagList);
                    categoriesRVAdapter.notifyDataSetChanged();
                    recyclerView.showContent();
                }
            }
        });
        // A null query becomes an empty string, which the adapter treats as showing every tag.
        mainViewModel.getQuery().observe(getViewLifecycleOwner(), s -> categoriesRVAdapter.filter(s==null?"":s));
        // Puts the full tag list back on the adapter and, while search is expanded, filters it
        // again by the current query.
        mainViewModel.getUpdateCategories().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                categoriesRVAdapter.setmValues(tags);
                if (mainViewModel.getSearchExpanded().getValue()){
                    categoriesRVAdapter.filter(mainViewModel.getQuery().getValue());
                }

            }
        });
        getRecent();
    }


    public void getRecent() {
        recyclerView.showLoadingView();
        // A new client is built on each call, logging whole bodies, with 30-second connect, write
        // and read timeouts and no response cache.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient client = new OkHttpClient.Builder()
                .followRedirects(true)
                .followSslRedirects(true)
                .retryOnConnectionFailure(true)
                .addInterceptor(logging).cache(null)
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS).build();
        Request.Builder builder = new Request.Builder();
        builder.url(Urls.tags);
        Call call = client.newCall(builder.get().build());
        // Both callbacks run on an OkHttp thread, hence postValue, which hands the value to the
        // main thread for the observer.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mViewModel.getMutableLiveData().postValue(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A list of its own rather than the field, which the main thread reads; the field
                // gets this list through the LiveData.
                List<String> tags=new ArrayList<>();

                try{
                    // Any exception here, such as a page without the tags-mode-input-section
                    // element, ends in the catch and posts null.
                    Document document=Jsoup.parse(response.body().string());
                    Element tagsInputSection=document.getElementById("tags-mode-input-section");
                    // Each anchor's text becomes one tag, in document order. A section without
                    // anchors yields an empty list and so the empty view.
                    Elements elements=tagsInputSection.getElementsByTag("a");
                    for (Element element:elements) {

                        Log.e("TagTitleParsed",element.text());
                        tags.add(element.text());
                    }
                    mViewModel.getMutableLiveData().postValue(tags);
                }catch (Exception e){
                    mViewModel.getMutableLiveData().postValue(null);
                }



            }
        });

    }




    @Override
    public void onItemClick(int position) {
        // The tag sent matches the tapped row even while a filter is applied, because the position
        // refers to the unfiltered list that tags points to.
        mainViewModel.getCategoryQueryTab().setValue(tags.get(position));

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // При уничтожении представления устанавливаем binding в null
        binding = null;
    }

}
