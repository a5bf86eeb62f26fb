/*
 * Backs the car detail screen: it fetches a car's details and a phone-call lookup over the network
 * and pushes the results to the attached view. Each request is built from a protocol obtained
 * through WBHttpProxy, runs on the IO scheduler, is delivered on the main thread and is bound to
 * the ON_DESTROY lifecycle event. Each request type keeps its own Disposable, and the previous one
 * is disposed before a new request starts, so only the latest response reaches the view.
 * markCharge sends a one-way request whose outcome is ignored. The private save and load helpers
 * write and read a private file named "data" through the view's context.
 */
package com.dortefen.ercar.presenter

import android.content.Context
import android.util.Log
import com.dortefen.android.datamanagerlibrary.net.client.WBHttpProxy
import com.dortefen.ercar.comm.dianping.CallPhoneManager
import com.dortefen.ercar.comm.ex.subscribeEx
import com.dortefen.ercar.contract.CarDetailsContract
import com.dortefen.ercar.filter.utils.StringUtils
import com.dortefen.ercar.protocol.ICarDetailProtocol
import com.dortefen.ercar.protocol.ICarListProtocol
import com.dortefen.ercar.utils.RxUtils
import com.dortefen.ercar.widget.PageStateLayout
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import mvp.wuba.kt.presenter.BaseRxLifePresenter

class CarDetailsPresenter : BaseRxLifePresenter<CarDetailsContract.IView>(), CarDetailsContract.IPresenter{

    /**
     * Holds the detail request that is in flight, so a newer getCarDetailData call can cancel it
     * before a slower earlier response overwrites newer data.
     */
    private var mCarDetailDisposable: Disposable? = null

    private var mCarCallPhoneDisposable: Disposable? = null


    override fun getCarDetailData(infoID: String, data: String, version: String) {
        RxUtils.dispose(mCarDetailDisposable)
        mCarDetailDisposable = WBHttpProxy.getProtocol(ICarDetailProtocol::class.java)
                .getCarDetail(infoID, data, version)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeEx({
                    // Only respCode 0 counts as success; any other code, for example 1, shows the
                    // error page and never passes respData to the view.
                    if (it.respCode == 0) {
                        this@CarDetailsPresenter.mvpView?.showPage(PageStateLayout.PageState.STATE_SUCCEED)
                        this@CarDetailsPresenter.mvpView?.setCarDetailData(it.respData)
                    } else {
                        this@CarDetailsPresenter.mvpView?.showPage(PageStateLayout.PageState.STATE_ERROR)
                    }
                }, {
                    // getLocalizedMessage can be null, so the exception's own description is
                    // logged in that case.
                    Log.e("ERROR", it.getLocalizedMessage() ?: it.toString())
                    // Network or parsing failures end in the same error page as a non-zero
                    // respCode.
                    this@CarDetailsPresenter.mvpView?.showPage(PageStateLayout.PageState.STATE_ERROR)
                })
                .bindRxLifeEx(RxLife.ON_DESTROY)
    }

    override fun getCarCallPhone(params: CallPhoneManager.CallPhoneParams) {
        // The dialog is shown before the request, and both the success and error branches dismiss
        // it, so it cannot stay on screen after a failure.
        mvpView?.showLoadingDialog()
        RxUtils.dispose(mCarCallPhoneDisposable)
        mCarCallPhoneDisposable = WBHttpProxy.getProtocol(ICarListProtocol::class.java)
                .getCarCallPhone(params.infoId, params.data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeEx({
                    this@CarDetailsPresenter.mvpView?.dismissLoadingDialog()
                    // Hands over the whole response object rather than only its payload.
                    this@CarDetailsPresenter.mvpView?.callPhone(it)
                }, {
                    this@CarDetailsPresenter.mvpView?.dismissLoadingDialog()
                })
                .bindRxLifeEx(RxLife.ON_DESTROY)
    }



    /**
     * Replaces the contents of the private file "data" with inputText; an IOException is printed
     * and otherwise ignored.
     */
    private fun save(inputText: String){
        var writer: BufferedWriter? = null;
        try {
            // MODE_PRIVATE overwrites any existing file instead of appending to it.
            val output: FileOutputStream? = mvpView?.viewContext?.openFileOutput("data", Context.MODE_PRIVATE)
            writer = BufferedWriter(OutputStreamWriter(output))
            writer.write(inputText)

        }catch (e: IOException){
            e.printStackTrace();
        } finally {
            // Closing in finally flushes the buffered text to the file; a failure while closing is
            // only printed.
            try {
                if (writer != null){
                    writer.close();
                }
            } catch (e: IOException){
                e.printStackTrace()
            }
        }
    }

    /**
     * Returns the file's lines joined with no separators, so a file holding "a\nb" yields "ab"; a
     * missing file raises FileNotFoundException, an IOException, so the result is an empty string.
     */
    private fun load(): String{
        val content = StringBuilder();
        var reader: BufferedReader? = null;
        try {
            val input : FileInputStream? =  mvpView?.viewContext?.openFileInput("data")
            reader = BufferedReader(InputStreamReader(input));
            var line: String? = "";
            // also assigns the line that was just read before the null check, so the loop ends at
            // end of file without appending null.
            while (reader.readLine().also { line=it } != null){
                content.append(line)
            }

        }catch (e: IOException){
            e.printStackTrace()
        }finally {
            try {
                reader?.close()
            }catch (e:IOException){
                e.printStackTrace()
            }
        }
        return content.toString()
    }

    /**
     * An empty url sends nothing. Otherwise the request goes out with the flag "1" and is observed
     * on the IO thread, and the observer does nothing, so neither the response nor an error
     * reaches the view. This subscription is also not bound to the lifecycle.
     */
    override fun markCharge(url: String) {
        if (StringUtils.isEmpty(url))
            return
        WBHttpProxy.getProtocol(ICarDetailProtocol::class.java)
                .markCharge(url, "1")
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(object : Observer<String> {

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onComplete() {

                    }

                    override fun onNext(t: String) {

                    }

                    override fun onError(e: Throwable) {

                    }
                })
    }

    /**
     * Callback entry point that runs the same lookup as a direct getCarCallPhone call.
     */
    override fun onCallPhone(mParams: CallPhoneManager.CallPhoneParams) {
        getCarCallPhone(mParams)
    }
}
